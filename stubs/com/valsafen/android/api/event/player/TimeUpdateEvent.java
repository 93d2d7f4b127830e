// Stand-in for the player SDK's TimeUpdateEvent (the SDK, a renderer, is not available here): the event sent on "timeupdate", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class TimeUpdateEvent extends BaseEvent<TimeUpdateEvent> {
    private final double currentTime;

    public TimeUpdateEvent(double currentTime) {
        super(PlayerEventTypes.TIMEUPDATE);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
