// Stand-in for the player SDK's Metrics (the SDK, a renderer, is not available here): the playback metrics.
package com.valsafen.android.api.metrics;

public interface Metrics {
    BufferedSegments getBufferedSegments();

    long getCorruptedVideoFrames();

    double getCurrentBandwidthEstimate();

    Long getDroppedVideoFrames();

    long getTotalBytesLoaded();
}
