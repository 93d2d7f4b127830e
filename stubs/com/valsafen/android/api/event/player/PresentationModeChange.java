// Stand-in for the player SDK's PresentationModeChange (the SDK, a renderer, is not available here): the event sent on "presentationmodechange", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class PresentationModeChange extends BaseEvent<PresentationModeChange> {
    private final double currentTime;

    public PresentationModeChange(double currentTime) {
        super(PlayerEventTypes.PRESENTATIONMODECHANGE);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
