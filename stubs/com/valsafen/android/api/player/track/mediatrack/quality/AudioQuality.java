// Stand-in for the player SDK's AudioQuality (the SDK, a renderer, is not available here): one audio quality.
package com.valsafen.android.api.player.track.mediatrack.quality;

public class AudioQuality extends Quality {
    public AudioQuality(String name, long bandwidth) {
        super(name, bandwidth);
    }
}
