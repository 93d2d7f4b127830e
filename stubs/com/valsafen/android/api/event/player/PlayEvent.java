// Stand-in for the player SDK's PlayEvent (the SDK, a renderer, is not available here): the event sent on "play", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class PlayEvent extends BaseEvent<PlayEvent> {
    private final double currentTime;

    public PlayEvent(double currentTime) {
        super(PlayerEventTypes.PLAY);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
