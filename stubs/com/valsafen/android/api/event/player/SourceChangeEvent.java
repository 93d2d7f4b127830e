// Stand-in for the player SDK's SourceChangeEvent (the SDK, a renderer, is not available here): the event sent on "sourcechange", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class SourceChangeEvent extends BaseEvent<SourceChangeEvent> {
    private final double currentTime;

    public SourceChangeEvent(double currentTime) {
        super(PlayerEventTypes.SOURCECHANGE);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
