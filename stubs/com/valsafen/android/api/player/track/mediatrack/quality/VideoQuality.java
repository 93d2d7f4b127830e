// Stand-in for the player SDK's VideoQuality (the SDK, a renderer, is not available here): one video quality.
package com.valsafen.android.api.player.track.mediatrack.quality;

public class VideoQuality extends Quality {
    private final int width;
    private final int height;

    public VideoQuality(String name, long bandwidth, int width, int height) {
        super(name, bandwidth);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
