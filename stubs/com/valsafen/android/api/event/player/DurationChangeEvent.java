// Stand-in for the player SDK's DurationChangeEvent (the SDK, a renderer, is not available here): the event sent when the duration of the source becomes known (seconds).
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class DurationChangeEvent extends BaseEvent<DurationChangeEvent> {
    private final double duration;

    public DurationChangeEvent(double duration) {
        super(PlayerEventTypes.DURATIONCHANGE);
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }
}
