// Stand-in for the player SDK's EndedEvent (the SDK, a renderer, is not available here): the event sent on "ended", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class EndedEvent extends BaseEvent<EndedEvent> {
    private final double currentTime;

    public EndedEvent(double currentTime) {
        super(PlayerEventTypes.ENDED);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
