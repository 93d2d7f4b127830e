// Stand-in for the player SDK's VideoDecoderResetter (the SDK, a renderer, is not available here): the listener that resets the video decoder after a format change.
package com.valsafen.android.internal.exoplayer;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

public class VideoDecoderResetter implements VideoRendererEventListener {
    private final InternalPlayer player;

    public VideoDecoderResetter(InternalPlayer player) {
        this.player = player;
    }
}
