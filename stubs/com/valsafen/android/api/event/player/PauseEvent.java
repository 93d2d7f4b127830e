// Stand-in for the player SDK's PauseEvent (the SDK, a renderer, is not available here): the event sent on "pause", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class PauseEvent extends BaseEvent<PauseEvent> {
    private final double currentTime;

    public PauseEvent(double currentTime) {
        super(PlayerEventTypes.PAUSE);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
