// Stand-in for MediaCodecAudioRenderer of the player SDK's own ExoPlayer fork (its API differs from ExoPlayer 2.14): the MediaCodec audio renderer.
package com.valsafen.exoplayer2.audio;

import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.valsafen.exoplayer2.drm.DrmSessionManager;
import com.valsafen.exoplayer2.mediacodec.MediaCodecRenderer;

public class MediaCodecAudioRenderer extends MediaCodecRenderer {
    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    private final boolean playClearSamplesWithoutKeys;

    public MediaCodecAudioRenderer(MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                   boolean playClearSamplesWithoutKeys) {
        super(mediaCodecSelector);
        this.drmSessionManager = drmSessionManager;
        this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
    }
}
