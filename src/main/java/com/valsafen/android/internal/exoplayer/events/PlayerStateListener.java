/*
 * Translates player callbacks into bridge events through EventForwarder. Play and pause come from
 * changes of playWhenReady. Waiting, playing, ended and pause come from changes of playback state.
 * Each is sent once per change, because the last seen values are kept in playing and currentState.
 * Timeline changes that carry a manifest report the first period's duration, and seeks report
 * seeked. Player errors become either a crypto-specific event naming the audio or video track or a
 * generic error string.
 */
package com.valsafen.android.internal.exoplayer.events;

import android.media.MediaCodec;

import com.valsafen.android.internal.exoplayer.InternalPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class PlayerStateListener implements Player.EventListener {


    private final EventForwarder forwarder;
    /**
     * The last seen playWhenReady starts as false, so an initial false produces no pause event.
     */
    private boolean playing;
    /**
     * -1 matches no player state, so the first state callback always counts as a change.
     */
    private int currentState = -1;
    private InternalPlayer player;

    PlayerStateListener(EventForwarder forwarder, InternalPlayer player) {
        this.forwarder = forwarder;
        this.player = player;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // No duration is sent without a manifest. Otherwise only period 0 is read, so a
        // multi-period timeline reports just the first period's length in microseconds.
        if (manifest == null) {
            return;
        }
        Timeline.Period period = new Timeline.Period();
        timeline.getPeriod(0, period);
        long duration = period.durationUs;
        forwarder.sendDurationChange(duration);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // This block runs before the state block below, so currentState still holds the previous
        // state here.
        if (this.playing != playWhenReady) {
            if (playWhenReady) {
                forwarder.sendPlay();
                // Playing is sent here only if the player was already ready before this call. If
                // it has just become ready, the switch below sends it, so playing is never sent
                // twice. For example, a paused player that is ready and then gets play sends play
                // followed by playing.
                if (playbackState == Player.STATE_READY && this.currentState == playbackState) {
                    forwarder.sendPlaying();
                }
            } else {
                forwarder.sendPause();
            }
            this.playing = playWhenReady;
        }
        if (this.currentState != playbackState) {
            switch (playbackState) {
                case Player.STATE_READY:
                    if (this.playing) {
                        forwarder.sendPlaying();
                    }
                    break;
                case Player.STATE_BUFFERING:
                    forwarder.sendWaiting();
                    break;
                case Player.STATE_ENDED:
                    forwarder.sendEnded();
                    break;
                case Player.STATE_IDLE:
                    // Idle is reported as pause, but the playing flag is left as it is, so a later
                    // playWhenReady change is still compared against it.
                    forwarder.sendPause();
                    break;
            }
            this.currentState = playbackState;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String errorType;
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                errorType = "Source";
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                // Crypto failures are handled entirely inside this block and return early, so they
                // never reach the generic error at the end.
                if (error.getRendererException() instanceof MediaCodec.CryptoException) {
                    // The renderer index tells whether audio or video failed. For any other
                    // renderer type, track is null and no event is sent at all.
                    MediaType track = trackForIndex(error.rendererIndex);
                    if (track != null && error.getRendererException() instanceof MediaCodec.CryptoException) {
                        EventType type;
                        switch (((MediaCodec.CryptoException) (error.getRendererException())).getErrorCode()) {
                            case MediaCodec.CryptoException.ERROR_NO_KEY:
                                type = EventType.NO_KEY;
                                break;
                            case MediaCodec.CryptoException.ERROR_KEY_EXPIRED:
                                type = EventType.KEY_EXPIRED;
                                break;
                            case MediaCodec.CryptoException.ERROR_RESOURCE_BUSY:
                                type = EventType.RESOURCE_BUSY;
                                break;
                            case MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION:
                                type = EventType.INSUFFICIENT_OUTPUT_PROTECTION;
                                break;
                            case MediaCodec.CryptoException.ERROR_SESSION_NOT_OPENED:
                                type = EventType.SESSION_NOT_OPENED;
                                break;
                            case MediaCodec.CryptoException.ERROR_UNSUPPORTED_OPERATION:
                                type = EventType.UNSUPPORTED_OPERATION;
                                break;
                            case MediaCodec.CryptoException.ERROR_INSUFFICIENT_SECURITY:
                                type = EventType.INSUFFICIENT_SECURITY;
                                break;
                            case MediaCodec.CryptoException.ERROR_FRAME_TOO_LARGE:
                                type = EventType.FRAME_TOO_LARGE;
                                break;
                            case MediaCodec.CryptoException.ERROR_LOST_STATE:
                                type = EventType.LOST_STATE;
                                break;
                            // Crypto codes not listed above fall back to the generic Rendering
                            // error.
                            default:
                                forwarder.sendError("Rendering");
                                return;
                        }
                        forwarder.sendRendererError(type, track);
                    }
                    return;
                }
                errorType = "Rendering";
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                errorType = "Unexpected";
                break;
            default:
                // Unknown exception types send an empty error string.
                errorType = "";
                break;
        }
        forwarder.sendError(errorType);
    }

    /**
     * Asks the player for the renderer's track type; anything other than C.TRACK_TYPE_AUDIO or
     * C.TRACK_TYPE_VIDEO yields null.
     */
    private MediaType trackForIndex(int index) {
        int rendererType = player.getRendererType(index);
        switch (rendererType) {
            case C.TRACK_TYPE_AUDIO:
                return MediaType.AUDIO;
            case C.TRACK_TYPE_VIDEO:
                return MediaType.VIDEO;
        }
        return null;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {
        // Seeked is sent once the player has processed a seek; this class never produces a seeking
        // event.
        forwarder.sendSeeked();
    }
}
