// Stand-in for MediaCodecRenderer of the player SDK's own ExoPlayer fork (its API differs from ExoPlayer 2.14): a MediaCodec renderer, here only asked whether it supports a format: it does when the codec selector finds a decoder.
package com.valsafen.exoplayer2.mediacodec;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

public abstract class MediaCodecRenderer {
    private final MediaCodecSelector mediaCodecSelector;

    protected MediaCodecRenderer(MediaCodecSelector mediaCodecSelector) {
        this.mediaCodecSelector = mediaCodecSelector;
    }

    public int supportsFormat(Format format) throws ExoPlaybackException {
        if (format.sampleMimeType == null) {
            return C.FORMAT_UNSUPPORTED_TYPE;
        }
        try {
            boolean secure = format.drmInitData != null;
            return mediaCodecSelector.getDecoderInfos(format.sampleMimeType, secure, false).isEmpty()
                    ? C.FORMAT_UNSUPPORTED_SUBTYPE : C.FORMAT_HANDLED;
        } catch (MediaCodecUtil.DecoderQueryException e) {
            return C.FORMAT_UNSUPPORTED_SUBTYPE;
        }
    }
}
