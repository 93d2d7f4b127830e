// Stand-in for the player SDK's Quality (the SDK, a renderer, is not available here): one quality (rendition) of a media track.
package com.valsafen.android.api.player.track.mediatrack.quality;

public class Quality {
    private final String name;
    private final long bandwidth;

    public Quality(String name, long bandwidth) {
        this.name = name;
        this.bandwidth = bandwidth;
    }

    public String getName() {
        return name;
    }

    public long getBandwidth() {
        return bandwidth;
    }
}
