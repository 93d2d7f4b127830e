// Stand-in for the player SDK's Player (the SDK, a renderer, is not available here): the player of a view: source, play/pause, time, tracks and events.
package com.valsafen.android.api.player;

import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.source.SourceDescription;

import java.util.Date;

/**
 * Times are in seconds. The duration is NaN until the source is loaded and Infinity for a live
 * source. Events are sent on the main thread.
 */
public interface Player {
    <E extends Event<E>> void addEventListener(EventType<E> type, EventListener<E> listener);

    <E extends Event<E>> void removeEventListener(EventType<E> type, EventListener<E> listener);

    void setSource(SourceDescription source);

    SourceDescription getSource();

    String getSrc();

    void play();

    void pause();

    void stop();

    boolean isPaused();

    boolean isEnded();

    void setCurrentTime(double currentTime);

    void requestCurrentTime(RequestCallback<Double> callback);

    void requestCurrentProgramDateTime(RequestCallback<Date> callback);

    double getDuration();

    double getPlaybackRate();

    void setPlaybackRate(double playbackRate);

    boolean isMuted();

    void setMuted(boolean muted);

    MediaTrackList<AudioQuality> getAudioTracks();

    MediaTrackList<VideoQuality> getVideoTracks();

    TextTrackList getTextTracks();

    void requestVideoWidth(RequestCallback<Integer> callback);

    void requestVideoHeight(RequestCallback<Integer> callback);

    Ads getAds();
}
