// Stand-in for the player SDK's InternalPlayer (the SDK, a renderer, is not available here): the native player under the scripts; the stand-in keeps its state and renders nothing.
package com.valsafen.android.internal.exoplayer;

import android.view.SurfaceView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.valsafen.android.internal.bridge.CallbackDispatcher;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.exoplayer2.drm.DrmSessionManager;
import com.valsafen.exoplayer2.drm.MediaDrmCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback state lives in plain fields: prepare converts the source's microsecond duration to
 * milliseconds, sets the state to ready and calls the source's onPrepared, so a sample-streams
 * callback set on the source fires then. Only setPlayWhenReady and seekTo notify the registered
 * Player listeners, with onPlayerStateChanged and onSeekProcessed, each over a copy of the list.
 * stop clears playWhenReady and returns the state to idle, and release also empties both listener
 * lists.
 */
public class InternalPlayer {
    /** Holds the DRM callback the session manager asks for licences. */
    public static class DrmCallbackHolder {
        private MediaDrmCallback callback;

        public void setCallback(MediaDrmCallback callback) {
            this.callback = callback;
        }

        public MediaDrmCallback getCallback() {
            return callback;
        }
    }

    /** Chooses the tracks of the program items; refresh makes it choose again. */
    public static class TrackSelector {
        public void refresh() {
        }
    }

    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<VideoRendererEventListener> videoDebugListeners = new ArrayList<>();
    private final DrmCallbackHolder drmCallbackHolder = new DrmCallbackHolder();
    private final TrackSelector trackSelector = new TrackSelector();
    private final CallbackDispatcher callbackDispatcher;
    private final int[] rendererTypes = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = new DrmSessionManager<FrameworkMediaCrypto>() {
        @Override
        public void setServiceCertificate(byte[] certificate) {
        }

        @Override
        public void setMode(int mode, byte[] offlineLicenseKeySetId) {
        }
    };
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private long positionMs;
    private long durationMs = C.TIME_UNSET;
    private float volume = 1;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private Format videoFormat;
    private SurfaceView surfaceView;

    public InternalPlayer(JavaScriptBridge javaScript) {
        this.callbackDispatcher = new CallbackDispatcher(javaScript);
    }

    public void prepare(TheoMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            positionMs = 0;
        }
        durationMs = mediaSource.getDuration() / 1000;
        playbackState = Player.STATE_READY;
        mediaSource.onPrepared();
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListeners.add(listener);
    }

    public void removeVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListeners.remove(listener);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public long getDuration() {
        return durationMs;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onSeekProcessed();
        }
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
    }

    public Format getVideoFormat() {
        return videoFormat;
    }

    public int getRendererType(int index) {
        return index >= 0 && index < rendererTypes.length ? rendererTypes[index] : C.TRACK_TYPE_UNKNOWN;
    }

    public TrackSelector getTrackSelector() {
        return trackSelector;
    }

    public DrmSessionManager<FrameworkMediaCrypto> getDrmSessionManager() {
        return drmSessionManager;
    }

    public DrmCallbackHolder getDrmCallbackHolder() {
        return drmCallbackHolder;
    }

    public CallbackDispatcher getCallbackDispatcher() {
        return callbackDispatcher;
    }

    public CallbackDispatcher getEventDispatcher() {
        return callbackDispatcher;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void clearVideoSurface() {
        surfaceView = null;
    }

    public void stop() {
        playWhenReady = false;
        playbackState = Player.STATE_IDLE;
    }

    public void release() {
        stop();
        listeners.clear();
        videoDebugListeners.clear();
    }
}
