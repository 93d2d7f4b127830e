/*
 * Snapshot of player metrics that Gson parses from the JavaScript player's metrics object in
 * MetricsPreProcessor. Field names must match the JSON keys. Missing keys leave the numbers at 0
 * and bufferedSegments null.
 */
package com.valsafen.android.internal.metrics;

import com.valsafen.android.api.metrics.BufferedSegments;
import com.valsafen.android.api.metrics.Metrics;

public class MetricsImpl implements Metrics {
    private BufferedSegmentsImpl bufferedSegments;
    private long corruptedVideoFrames;
    private double currentBandwidthEstimate;
    private long droppedVideoFrames;
    private long totalBytesLoaded;

    @Override
    public BufferedSegments getBufferedSegments() {
        return bufferedSegments;
    }

    @Override
    public long getCorruptedVideoFrames() {
        return corruptedVideoFrames;
    }

    @Override
    public double getCurrentBandwidthEstimate() {
        return currentBandwidthEstimate;
    }

    /**
     * The interface declares a boxed Long, so the primitive is autoboxed and the result is never
     * null.
     */
    @Override
    public Long getDroppedVideoFrames() {
        return droppedVideoFrames;
    }

    @Override
    public long getTotalBytesLoaded() {
        return totalBytesLoaded;
    }

    @Override
    public String toString() {
        return "Metrics{" +
                "bufferedSegments=" + bufferedSegments +
                ", corruptedVideoFrames=" + corruptedVideoFrames +
                ", currentBandwidthEstimate=" + currentBandwidthEstimate +
                ", droppedVideoFrames=" + droppedVideoFrames +
                ", totalBytesLoaded=" + totalBytesLoaded +
                '}';
    }
}
