// Stand-in for the player SDK's SeekedEvent (the SDK, a renderer, is not available here): the event sent on "seeked", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class SeekedEvent extends BaseEvent<SeekedEvent> {
    private final double currentTime;

    public SeekedEvent(double currentTime) {
        super(PlayerEventTypes.SEEKED);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
