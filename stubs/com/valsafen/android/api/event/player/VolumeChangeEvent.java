// Stand-in for the player SDK's VolumeChangeEvent (the SDK, a renderer, is not available here): the event sent when the volume or the muted flag changes.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class VolumeChangeEvent extends BaseEvent<VolumeChangeEvent> {
    private final double volume;

    public VolumeChangeEvent(double volume) {
        super(PlayerEventTypes.VOLUMECHANGE);
        this.volume = volume;
    }

    public double getVolume() {
        return volume;
    }
}
