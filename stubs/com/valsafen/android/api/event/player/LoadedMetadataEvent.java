// Stand-in for the player SDK's LoadedMetadataEvent (the SDK, a renderer, is not available here): the event sent on "loadedmetadata", with the current time in seconds.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class LoadedMetadataEvent extends BaseEvent<LoadedMetadataEvent> {
    private final double currentTime;

    public LoadedMetadataEvent(double currentTime) {
        super(PlayerEventTypes.LOADEDMETADATA);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
