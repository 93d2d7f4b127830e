// Stand-in for the player SDK's AudioFormatDescriptor (the SDK, a renderer, is not available here): an audio format sent by the scripts (Gson fields), as an ExoPlayer format.
package com.valsafen.android.internal.exoplayer;

import com.google.android.exoplayer2.Format;

public class AudioFormatDescriptor {
    private String mimeType;
    private String codecs;
    private int bandwidth;
    private int channelCount;
    private int sampleRate;
    private String language;

    public Format toFormat(String id) {
        return new Format.Builder().setId(id).setSampleMimeType(mimeType).setCodecs(codecs).setAverageBitrate(bandwidth)
                .setChannelCount(channelCount).setSampleRate(sampleRate).setLanguage(language).build();
    }
}
