// Stand-in for the player SDK's BufferedSegments (the SDK, a renderer, is not available here): the buffer counts of the playback metrics.
package com.valsafen.android.api.metrics;

public interface BufferedSegments {
    long getAmountOfBufferedAudioSegments();

    long getAmountOfBufferedVideoSegments();
}
