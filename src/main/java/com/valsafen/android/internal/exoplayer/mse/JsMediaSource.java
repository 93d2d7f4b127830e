/*
 * Gives JavaScript a media source built on a TheoMediaSource. Each add call turns a JSON array of
 * format descriptors into a TrackGroup and a ProgramItem, registers the item with the source, and
 * returns an ExoSourceBuffer for that track. The first prepare call prepares the player; later
 * calls only refresh the track selector. Each call registers a callback that dispatches its
 * callbackId to JavaScript once the sample streams are initialised. endOfStream and unload are
 * passed on to every buffer created so far.
 */
package com.valsafen.android.internal.exoplayer.mse;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valsafen.android.internal.bridge.CallbackDispatcher;
import com.valsafen.android.internal.exoplayer.AudioFormatDescriptor;
import com.valsafen.android.internal.exoplayer.InternalPlayer;
import com.valsafen.android.internal.exoplayer.ProgramItem;
import com.valsafen.android.internal.exoplayer.TheoCallbackHandler;
import com.valsafen.android.internal.exoplayer.TheoMediaSource;
import com.valsafen.android.internal.exoplayer.VideoFormatDescriptor;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public class JsMediaSource {
    private final TheoMediaSource mediaSource;
    private final InternalPlayer player;
    private final List<ExoSourceBuffer> sourceBuffers;
    /**
     * Dispatches callback ids back to JavaScript when the sample streams report that they are
     * ready.
     */
    private CallbackDispatcher exoJSCallbackHandler;
    private boolean prepared;
    private boolean ended;

    JsMediaSource(TheoMediaSource mediaSource, InternalPlayer player, CallbackDispatcher exoJSCallbackHandler) {
        this.mediaSource = mediaSource;
        this.player = player;
        this.exoJSCallbackHandler = exoJSCallbackHandler;
        // Initial capacity 2 fits one audio and one video buffer, and the list grows if more are
        // added.
        this.sourceBuffers = new ArrayList<>(2);
        this.prepared = false;
        this.ended = false;
    }

    @JavascriptInterface
    public ExoSourceBuffer addAudioSourceBuffer(String id, String mimeType) {
        // Despite its name, the mimeType argument holds a JSON array of descriptors; each one
        // becomes a Format carrying the buffer id.
        AudioFormatDescriptor[] descriptors = new Gson().fromJson(mimeType, AudioFormatDescriptor[].class);
        Format[] formats = new Format[descriptors.length];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = descriptors[i].toFormat(id);
        }

        TrackGroup trackGroup = new TrackGroup(formats);
        ProgramItem programItem = new ProgramItem(id, C.TRACK_TYPE_AUDIO, trackGroup, player.getTrackSelector());
        ExoSourceBuffer sourceBuffer = new ExoSourceBuffer(programItem, mediaSource);

        // The item is registered with the source before the buffer is returned, so JavaScript can
        // append to it right away.
        mediaSource.addProgramItem(programItem);
        sourceBuffers.add(sourceBuffer);

        return sourceBuffer;
    }

    @JavascriptInterface
    public ExoSourceBuffer addVideoSourceBuffer(String id, String mimeType) {
        VideoFormatDescriptor[] descriptors = new Gson().fromJson(mimeType, VideoFormatDescriptor[].class);
        Format[] formats = new Format[descriptors.length];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = descriptors[i].toFormat(id);
        }

        TrackGroup trackGroup = new TrackGroup(formats);
        ProgramItem programItem = new ProgramItem(id, C.TRACK_TYPE_VIDEO, trackGroup, player.getTrackSelector());
        ExoSourceBuffer sourceBuffer = new ExoSourceBuffer(programItem, mediaSource);

        mediaSource.addProgramItem(programItem);
        sourceBuffers.add(sourceBuffer);

        return sourceBuffer;
    }

    @JavascriptInterface
    public void endOfStream(long durationUs) {
        // The final duration is set before every buffer is marked ended and the source is
        // refreshed.
        mediaSource.setDuration(durationUs);

        for (ExoSourceBuffer sourceBuffer : sourceBuffers) {
            sourceBuffer.endOfStream();
        }

        ended = true;
    }

    @JavascriptInterface
    public boolean isEnded() {
        return ended;
    }

    @JavascriptInterface
    public void prepare(final long durationUs, final int callbackId) {
        // Setting the handler before calling prepare
        mediaSource.setSampleStreamsCallback(
                new TheoCallbackHandler() {
                    @Override
                    public void onSampleStreamsInitialised() {
                        exoJSCallbackHandler.dispatch(callbackId);
                        // Set the duration in the media source.
                        mediaSource.setDuration(durationUs);
                    }
                });
        // Only the first prepare builds the player's pipeline; later calls leave it prepared and
        // ask the track selector to re-evaluate.
        if (!prepared) {
            player.prepare(mediaSource, false, true);
            prepared = true;
        } else {
            player.getTrackSelector().refresh();
        }
    }

    @JavascriptInterface
    public void retryMediaSource(final int callbackId) {
        // Setting the handler before calling prepare
        mediaSource.setSampleStreamsCallback(
                new TheoCallbackHandler() {
                    @Override
                    public void onSampleStreamsInitialised() {
                        exoJSCallbackHandler.dispatch(callbackId);
                    }
                });
        // Always prepares the player again, passing false as the last argument where the first
        // prepare passes true.
        player.prepare(mediaSource, false, false);
    }

    @JavascriptInterface
    public void unload() {
        // After the list is cleared, a later endOfStream or unload reaches no buffers.
        mediaSource.releaseSource();
        for (ExoSourceBuffer sourceBuffer : sourceBuffers) {
            sourceBuffer.unload();
        }
        sourceBuffers.clear();
    }

}
