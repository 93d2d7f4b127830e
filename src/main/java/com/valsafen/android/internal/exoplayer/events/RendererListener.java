/*
 * Keeps a running total of dropped video frames and forwards it through EventForwarder after each
 * report. Every other video renderer callback is ignored.
 */
package com.valsafen.android.internal.exoplayer.events;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

public class RendererListener implements VideoRendererEventListener {

    private final EventForwarder forwarder;
    /**
     * This class never resets the total, so it keeps counting across unregister and register
     * cycles of the same instance.
     */
    private int totalMetricsDropped;

    RendererListener(EventForwarder forwarder) {
        this.forwarder = forwarder;
        totalMetricsDropped = 0;
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        totalMetricsDropped += count;
        // The running total is sent, not the count from this call; drops of 3 and then 2 send 3
        // and then 5.
        forwarder.sendMetricsChange(totalMetricsDropped);
    }

    @Override
    public void onVideoEnabled(DecoderCounters decoderCounters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters decoderCounters) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }
}
