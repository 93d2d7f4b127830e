// Stand-in for the player SDK's VideoFormatDescriptor (the SDK, a renderer, is not available here): a video format sent by the scripts (Gson fields), as an ExoPlayer format.
package com.valsafen.android.internal.exoplayer;

import com.google.android.exoplayer2.Format;

public class VideoFormatDescriptor {
    private String mimeType;
    private String codecs;
    private int bandwidth;
    private int width;
    private int height;
    private float frameRate;

    public Format toFormat(String id) {
        return new Format.Builder().setId(id).setSampleMimeType(mimeType).setCodecs(codecs).setAverageBitrate(bandwidth)
                .setWidth(width).setHeight(height).setFrameRate(frameRate).build();
    }
}
