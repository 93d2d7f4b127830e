// Stand-in for the player SDK's CanPlayEvent (the SDK, a renderer, is not available here): the event sent on "canplay", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class CanPlayEvent extends BaseEvent<CanPlayEvent> {
    private final double currentTime;

    public CanPlayEvent(double currentTime) {
        super(PlayerEventTypes.CANPLAY);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
