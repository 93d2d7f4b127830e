// Stand-in for TheoMediaCodecVideoRenderer of the player SDK's own ExoPlayer fork (its API differs from ExoPlayer 2.14): the MediaCodec video renderer of the fork.
package com.valsafen.exoplayer2.video;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.valsafen.exoplayer2.drm.DrmSessionManager;
import com.valsafen.exoplayer2.mediacodec.MediaCodecRenderer;

public class TheoMediaCodecVideoRenderer extends MediaCodecRenderer {
    private final Context context;
    private final long allowedJoiningTimeMs;
    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;

    /**
     * Renders nothing and ignores the event handler, listener and dropped-frame limit, whereas
     * ExoPlayer's video renderer reports its events, dropped frames included, through them.
     */
    public TheoMediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs,
                                       DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys,
                                       Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        super(mediaCodecSelector);
        this.context = context;
        this.allowedJoiningTimeMs = allowedJoiningTimeMs;
        this.drmSessionManager = drmSessionManager;
    }
}
