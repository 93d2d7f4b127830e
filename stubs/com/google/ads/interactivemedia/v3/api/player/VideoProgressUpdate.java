// Stand-in for the IMA SDK's VideoProgressUpdate (Google's ad servers are out of reach; ads show none): a position and duration in milliseconds, as the SDK reads them.
package com.google.ads.interactivemedia.v3.api.player;

public final class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }

    /** In seconds. */
    public float getCurrentTime() {
        return currentTimeMs / 1000f;
    }

    /** In seconds. */
    public float getDuration() {
        return durationMs / 1000f;
    }
}
