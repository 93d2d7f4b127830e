// Stand-in for the player SDK's DroppedFramesMetrics (the SDK, a renderer, is not available here): the dropped frame count sent to the scripts.
package com.valsafen.android.internal.exoplayer;

public class DroppedFramesMetrics {
    private final int droppedVideoFrames;

    public DroppedFramesMetrics(int droppedVideoFrames) {
        this.droppedVideoFrames = droppedVideoFrames;
    }
}
