// Stand-in for the player SDK's player (the SDK, a renderer, is not available here). It renders
// nothing; it keeps what the app's code reads: the source set, paused / playing / ended, a current
// time that advances while playing (ticks posted on the main Looper, so Robolectric's clock moves
// it), the duration and the audio, video and text tracks of the source, and it sends the events.
package com.valsafen.android.internal.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.CanPlayEvent;
import com.valsafen.android.api.event.player.DurationChangeEvent;
import com.valsafen.android.api.event.player.EndedEvent;
import com.valsafen.android.api.event.player.ErrorEvent;
import com.valsafen.android.api.event.player.LoadedMetadataEvent;
import com.valsafen.android.api.event.player.PauseEvent;
import com.valsafen.android.api.event.player.PlayEvent;
import com.valsafen.android.api.event.player.PlayingEvent;
import com.valsafen.android.api.event.player.SeekedEvent;
import com.valsafen.android.api.event.player.SeekingEvent;
import com.valsafen.android.api.event.player.SourceChangeEvent;
import com.valsafen.android.api.event.player.TimeUpdateEvent;
import com.valsafen.android.api.event.player.VolumeChangeEvent;
import com.valsafen.android.api.event.player.WaitingEvent;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.event.EventDispatcher;
import com.valsafen.android.internal.event.EventListeners;
import com.valsafen.android.internal.player.track.TextTrackListImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerImpl implements Player {
    /** Time between two time updates while playing, in milliseconds. */
    static final long TICK_MS = 250;

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EventListeners listeners = new EventListeners();
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final Ads ads = new Ads();
    private final MediaTrackList<AudioQuality> audioTracks = new MediaTrackList<>();
    private final MediaTrackList<VideoQuality> videoTracks = new MediaTrackList<>();
    private final TextTrackListImpl textTracks = new TextTrackListImpl(dispatcher);

    private SourceDescription source;
    private String src;
    private int generation;
    private boolean loaded;
    private boolean paused = true;
    private boolean ended;
    private double currentTime;
    private double duration = Double.NaN;
    private double playbackRate = 1;
    private boolean muted;
    private long lastTick;
    private long loadedAt;
    private int videoWidth;
    private int videoHeight;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (!paused) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    @Override
    public <E extends Event<E>> void addEventListener(EventType<E> type, EventListener<E> listener) {
        listeners.add(type, listener);
    }

    @Override
    public <E extends Event<E>> void removeEventListener(EventType<E> type, EventListener<E> listener) {
        listeners.remove(type, listener);
    }

    public EventDispatcher getPlayerEventDispatcher() {
        return dispatcher;
    }

    /** Unloads the current source and loads the new one (null unloads only), off the main thread. */
    @Override
    public void setSource(SourceDescription source) {
        handler.removeCallbacks(tick);
        generation++;
        this.source = source;
        this.src = source != null && !source.getSources().isEmpty() ? source.getSources().get(0).getSrc() : null;
        loaded = false;
        paused = true;
        ended = false;
        currentTime = 0;
        duration = Double.NaN;
        videoWidth = 0;
        videoHeight = 0;
        audioTracks.setTracks(Collections.<MediaTrack<AudioQuality>>emptyList());
        videoTracks.setTracks(Collections.<MediaTrack<VideoQuality>>emptyList());
        textTracks.clear();
        dispatch(new SourceChangeEvent(currentTime));
        if (src == null) {
            return;
        }
        final int loading = generation;
        final String url = src;
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final SourceLoader.Manifest manifest = SourceLoader.load(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loading == generation) {
                                onLoaded(manifest);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loading == generation) {
                                dispatch(new ErrorEvent(e));
                            }
                        }
                    });
                }
            }
        });
    }

    private void onLoaded(SourceLoader.Manifest manifest) {
        loaded = true;
        loadedAt = System.currentTimeMillis();
        duration = manifest.duration;
        int uid = 0;
        List<MediaTrack<AudioQuality>> audio = new ArrayList<>();
        for (String[] track : manifest.audioTracks) {
            uid++;
            audio.add(new MediaTrack<>(String.valueOf(uid), uid, "main", track[0], track[1],
                    Collections.singletonList(new AudioQuality(track[0], 0))));
        }
        if (!audio.isEmpty()) {
            audio.get(0).setEnabled(true);
        }
        audioTracks.setTracks(audio);
        List<VideoQuality> qualities = new ArrayList<>();
        for (long[] quality : manifest.videoQualities) {
            qualities.add(new VideoQuality(quality[2] + "p", quality[0], (int) quality[1], (int) quality[2]));
        }
        MediaTrack<VideoQuality> video = new MediaTrack<>(String.valueOf(++uid), uid, "main", "", "", qualities);
        video.setEnabled(true);
        videoTracks.setTracks(Collections.singletonList(video));
        if (video.getActiveQuality() != null) {
            videoWidth = video.getActiveQuality().getWidth();
            videoHeight = video.getActiveQuality().getHeight();
        }
        for (String[] track : manifest.textTracks) {
            uid++;
            textTracks.add(new TextTrackImpl(String.valueOf(uid), uid, "subtitles", track[0], track[1], TextTrackType.WEBVTT, textTracks));
        }
        dispatch(new DurationChangeEvent(duration));
        dispatch(new LoadedMetadataEvent(currentTime));
        dispatch(new CanPlayEvent(currentTime));
        if (!paused) {
            startPlaying();
        }
    }

    @Override
    public SourceDescription getSource() {
        return source;
    }

    @Override
    public String getSrc() {
        return src;
    }

    @Override
    public void play() {
        if (src == null || !paused) {
            return;
        }
        if (ended) {
            ended = false;
            currentTime = 0;
        }
        paused = false;
        dispatch(new PlayEvent(currentTime));
        if (loaded) {
            startPlaying();
        } else {
            dispatch(new WaitingEvent(currentTime));
        }
    }

    private void startPlaying() {
        lastTick = SystemClock.uptimeMillis();
        dispatch(new PlayingEvent(currentTime));
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (paused) {
            return;
        }
        advance();
        paused = true;
        handler.removeCallbacks(tick);
        dispatch(new PauseEvent(currentTime));
    }

    @Override
    public void stop() {
        setSource(null);
    }

    /** Moves the current time on by the time passed since the last tick; at the end of a VOD source, ends. */
    private void advance() {
        if (paused || !loaded) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        currentTime += (now - lastTick) / 1000.0 * playbackRate;
        lastTick = now;
        if (!Double.isNaN(duration) && !Double.isInfinite(duration) && currentTime >= duration) {
            currentTime = duration;
            ended = true;
            paused = true;
            handler.removeCallbacks(tick);
            dispatch(new TimeUpdateEvent(currentTime));
            dispatch(new PauseEvent(currentTime));
            dispatch(new EndedEvent(currentTime));
            return;
        }
        dispatch(new TimeUpdateEvent(currentTime));
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public void setCurrentTime(double time) {
        if (src == null) {
            return;
        }
        dispatch(new SeekingEvent(currentTime));
        double target = Math.max(0, time);
        if (!Double.isNaN(duration) && !Double.isInfinite(duration)) {
            target = Math.min(target, duration);
        }
        currentTime = target;
        ended = false;
        lastTick = SystemClock.uptimeMillis();
        dispatch(new SeekedEvent(currentTime));
        dispatch(new TimeUpdateEvent(currentTime));
    }

    @Override
    public void requestCurrentTime(RequestCallback<Double> callback) {
        advance();
        callback.handleResult(currentTime);
    }

    /** The wall-clock date of the current position of a live source; null for VOD or before loading. */
    @Override
    public void requestCurrentProgramDateTime(RequestCallback<Date> callback) {
        callback.handleResult(loaded && Double.isInfinite(duration) ? new Date(loadedAt + (long) (currentTime * 1000)) : null);
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public double getPlaybackRate() {
        return playbackRate;
    }

    @Override
    public void setPlaybackRate(double playbackRate) {
        advance();
        this.playbackRate = playbackRate;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMuted(boolean muted) {
        if (this.muted != muted) {
            this.muted = muted;
            dispatch(new VolumeChangeEvent(muted ? 0 : 1));
        }
    }

    @Override
    public MediaTrackList<AudioQuality> getAudioTracks() {
        return audioTracks;
    }

    @Override
    public MediaTrackList<VideoQuality> getVideoTracks() {
        return videoTracks;
    }

    @Override
    public TextTrackList getTextTracks() {
        return textTracks;
    }

    @Override
    public void requestVideoWidth(RequestCallback<Integer> callback) {
        callback.handleResult(videoWidth);
    }

    @Override
    public void requestVideoHeight(RequestCallback<Integer> callback) {
        callback.handleResult(videoHeight);
    }

    @Override
    public Ads getAds() {
        return ads;
    }

    /** Stops the ticks; the view calls this when it is destroyed. */
    public void destroy() {
        generation++;
        paused = true;
        handler.removeCallbacks(tick);
    }

    private <E extends Event<E>> void dispatch(E event) {
        listeners.dispatch(event);
        dispatcher.dispatch(this, event);
    }
}
