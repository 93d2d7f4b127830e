/*
 * Answers whether the device can decode a given MIME type and codec, optionally with DRM. It
 * builds a Format from these inputs and asks the matching MediaCodecRenderer. The two renderers
 * are created once in the constructor and share the player's DRM session manager. They are used
 * only for these support queries.
 */
package com.valsafen.android.internal.exoplayer.mse;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.valsafen.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.valsafen.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.valsafen.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import com.valsafen.exoplayer2.video.TheoMediaCodecVideoRenderer;

import java.util.ArrayList;
import java.util.UUID;

public class FormatSupportChecker {

    private final MediaCodecRenderer videoRenderer;
    private final MediaCodecRenderer audioRenderer;

    private final Gson gson = new Gson();

    public FormatSupportChecker(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        MediaCodecSelector videoSelector = MediaCodecSelector.DEFAULT;
        MediaCodecSelector audioSelector = MediaCodecSelector.DEFAULT;
        // The renderers are built only so they can be asked about format support.
        videoRenderer = new TheoMediaCodecVideoRenderer(context, videoSelector, 0, drmSessionManager, false, null, null, -1);
        audioRenderer = new MediaCodecAudioRenderer(audioSelector, drmSessionManager, true);
    }

    public boolean checkFormatSupport(String mimeType, String codec, String pssh) {
        // A codec string that names a known type overrides the given MIME type; for example, codec
        // "avc1.4d401f" yields video/avc.
        String updatedMimeType = MimeTypes.getMediaMimeType(codec);
        if (updatedMimeType != null) {
            mimeType = updatedMimeType;
        }
        DrmInitData drmInitData = null;
        try {
            // psshJson is a JSON array of objects with schemeId and pssh fields. If it is null,
            // malformed or empty, or if any UUID or Base64 value fails to parse, drmInitData stays
            // null and the format is checked as clear content.
            ArrayList<DrmInitData.SchemeData> schemeData = new ArrayList<>();
            ProtectionScheme[] protectionSchemes = gson.fromJson(pssh, ProtectionScheme[].class);
            if (protectionSchemes.length != 0) {
                for (ProtectionScheme protectionScheme : protectionSchemes) {
                    // The "urn:uuid:" prefix is stripped so that UUID.fromString receives a bare
                    // UUID.
                    UUID schemeId = UUID.fromString(protectionScheme.schemeId.replace("urn:uuid:", ""));
                    byte[] data = Base64.decode(protectionScheme.pssh, 0);
                    schemeData.add(new DrmInitData.SchemeData(schemeId, mimeType, data));
                }
                drmInitData = new DrmInitData(schemeData);
            }
        } catch (Exception ignored) {
        }
        Format format = new Format.Builder().setSampleMimeType(mimeType).setCodecs(codec).setAverageBitrate(0).setDrmInitData(drmInitData).build();
        MediaCodecRenderer renderer = null;
        // A type that is neither video nor audio, such as text, is reported as unsupported.
        if (MimeTypes.isVideo(mimeType)) {
            renderer = videoRenderer;
        } else if (MimeTypes.isAudio(mimeType)) {
            renderer = audioRenderer;
        }
        if (renderer == null) {
            return false;
        }

        boolean supportsFormat = false;
        try {
            // Only the format-support bits are kept. Both handled and exceeds-capabilities count
            // as supported, so a stream beyond the decoder's declared limits still passes; any
            // other value or an exception gives false.
            final int support = renderer.supportsFormat(format) & RendererCapabilities.FORMAT_SUPPORT_MASK;
            supportsFormat = support == RendererCapabilities.FORMAT_HANDLED
                    || support == RendererCapabilities.FORMAT_EXCEEDS_CAPABILITIES;
        } catch (ExoPlaybackException t) {
            // Ignore.
        }
        return supportsFormat;
    }

    /**
     * The Gson target for each entry of the psshJson array.
     */
    private static class ProtectionScheme {
        private String schemeId;
        private String pssh;
    }

}
