// Stand-in for Google Cast's RemoteMediaClient (needs Google Play services, which this machine lacks): the media control of a
// Cast session, with the receiver's side as a plain stand-in of a Cast device: it takes the media loaded, plays it
// (its position runs on with the clock from the load position), takes seeks, pauses and stops, prints what it was
// given ("[cast Living room TV] load ..."), and tells the callbacks each new status on the main thread.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteMediaClient {
    private final List<Callback> callbacks = new ArrayList<>();
    private final Map<ProgressListener, Long> progressListeners = new HashMap<>();
    private final String device;
    private MediaInfo media;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long position;
    private long since;

    public RemoteMediaClient(String device) {
        this.device = device;
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
    }

    private static PendingResult<MediaChannelResult> result(final int code, final String message) {
        return new PendingResult<MediaChannelResult>(new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return new Status(code, message);
            }
        });
    }

    /** The receiver takes the new state; the callbacks hear of it on the main thread. */
    private PendingResult<MediaChannelResult> become(int state, String said) {
        if (media == null) {
            return result(2100, "No media loaded");
        }
        position = getApproximateStreamPosition();
        since = SystemClock.uptimeMillis();
        playerState = state;
        System.out.println("[cast " + device + "] " + said);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onStatusUpdated();
                }
            }
        });
        return result(0, null);
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Listeners are only stored and are never called here, while the Cast SDK reports progress to
     * them every periodMillis.
     */
    public boolean addProgressListener(ProgressListener listener, long periodMillis) {
        progressListeners.put(listener, periodMillis);
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public boolean hasMediaSession() {
        return media != null;
    }

    /**
     * This is always null here, even with media loaded, while the Cast SDK gives the receiver's
     * last status.
     */
    public MediaStatus getMediaStatus() {
        return null;
    }

    public MediaInfo getMediaInfo() {
        return media;
    }

    public boolean isLiveStream() {
        return false;
    }

    /**
     * This is always 0 here, while the Cast SDK gives the loaded media's duration.
     */
    public long getStreamDuration() {
        return 0;
    }

    public long getApproximateStreamPosition() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING ? position + SystemClock.uptimeMillis() - since : position;
    }

    public boolean isPaused() {
        return playerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return 0;
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, MediaLoadOptions options) {
        media = mediaInfo;
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        position = options.getPlayPosition();
        return become(options.getAutoplay() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED,
                "load " + mediaInfo.getContentId() + " (" + mediaInfo.getContentType() + ") at " + position + " ms");
    }

    public PendingResult<MediaChannelResult> play() {
        return become(MediaStatus.PLAYER_STATE_PLAYING, "play");
    }

    public PendingResult<MediaChannelResult> pause() {
        return become(MediaStatus.PLAYER_STATE_PAUSED, "pause");
    }

    public PendingResult<MediaChannelResult> stop() {
        PendingResult<MediaChannelResult> stopped = become(MediaStatus.PLAYER_STATE_IDLE, "stop");
        media = null;
        return stopped;
    }

    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
        // The options' resume state is ignored and the player state is kept, while the Cast SDK
        // can play or pause after the seek.
        PendingResult<MediaChannelResult> sought = become(playerState, "seek to " + options.getPosition() + " ms");
        position = options.getPosition();
        return sought;
    }

    /**
     * This always fails here with no request to the receiver, and so do the track and status calls
     * below.
     */
    public PendingResult<MediaChannelResult> setPlaybackRate(double playbackRate) {
        return result(2100, "Not supported by this receiver");
    }

    public PendingResult<MediaChannelResult> setActiveMediaTracks(long[] trackIds) {
        return result(2100, "Not supported by this receiver");
    }

    public PendingResult<MediaChannelResult> requestStatus() {
        return result(2100, "Not supported by this receiver");
    }
}
