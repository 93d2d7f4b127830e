// Stand-in for the player SDK's WaitingEvent (the SDK, a renderer, is not available here): the event sent on "waiting", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class WaitingEvent extends BaseEvent<WaitingEvent> {
    private final double currentTime;

    public WaitingEvent(double currentTime) {
        super(PlayerEventTypes.WAITING);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
