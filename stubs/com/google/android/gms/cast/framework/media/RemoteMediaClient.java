// Stand-in for Google Cast's RemoteMediaClient (needs Google Play services, which this machine lacks): the media control of a Cast session; without a session it has no media.
package com.google.android.gms.cast.framework.media;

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

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
    }

    private static PendingResult<MediaChannelResult> notConnected() {
        return new PendingResult<MediaChannelResult>(new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return new Status(7, "Not connected to a device");
            }
        });
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public boolean addProgressListener(ProgressListener listener, long periodMillis) {
        progressListeners.put(listener, periodMillis);
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public boolean hasMediaSession() {
        return false;
    }

    public MediaStatus getMediaStatus() {
        return null;
    }

    public MediaInfo getMediaInfo() {
        return null;
    }

    public boolean isLiveStream() {
        return false;
    }

    public long getStreamDuration() {
        return 0;
    }

    public long getApproximateStreamPosition() {
        return 0;
    }

    public boolean isPaused() {
        return false;
    }

    public int getPlayerState() {
        return MediaStatus.PLAYER_STATE_IDLE;
    }

    public int getIdleReason() {
        return 0;
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, MediaLoadOptions options) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> play() {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> pause() {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> stop() {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> setPlaybackRate(double playbackRate) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> setActiveMediaTracks(long[] trackIds) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> requestStatus() {
        return notConnected();
    }
}
