// Stand-in for the player SDK's PlayingEvent (the SDK, a renderer, is not available here): the event sent on "playing", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class PlayingEvent extends BaseEvent<PlayingEvent> {
    private final double currentTime;

    public PlayingEvent(double currentTime) {
        super(PlayerEventTypes.PLAYING);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
