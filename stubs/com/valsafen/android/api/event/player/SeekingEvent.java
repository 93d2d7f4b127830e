// Stand-in for the player SDK's SeekingEvent (the SDK, a renderer, is not available here): the event sent on "seeking", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class SeekingEvent extends BaseEvent<SeekingEvent> {
    private final double currentTime;

    public SeekingEvent(double currentTime) {
        super(PlayerEventTypes.SEEKING);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
