/*
 * Adapts an InternalPlayer to the ExoMediaController calls by passing playback, volume, seek and
 * rate requests straight to the player. Event forwarding is a paired lifecycle.
 * setAllEventListener builds an EventForwarder and a VideoDecoderResetter and registers both on
 * the player. clearAllEventListener unregisters and drops them, and it dereferences
 * eventForwarder, so it must follow a setAllEventListener call. Subclasses reach the player and
 * the current forwarder through the protected fields.
 */
package com.valsafen.android.internal.exoplayer.mediaController;

import com.valsafen.android.internal.bridge.CallbackDispatcher;
import com.valsafen.android.internal.exoplayer.InternalPlayer;
import com.valsafen.android.internal.exoplayer.VideoDecoderResetter;
import com.valsafen.android.internal.exoplayer.mse.JsMediaSource;
import com.valsafen.android.internal.exoplayer.events.EventForwarder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

public abstract class AbstractExoMediaController implements ExoMediaController {

    protected final InternalPlayer player;
    /**
     * Null until setAllEventListener runs and again after clearAllEventListener, so subclasses
     * must null-check it before sending events.
     */
    protected EventForwarder eventForwarder;
    private VideoDecoderResetter videoDecoderResetter;

    AbstractExoMediaController(InternalPlayer player) {
        this.player = player;
    }

    @Override
    public void clearAllEventListener() {
        eventForwarder.unregisterListeners();
        eventForwarder = null;

        player.removeVideoDebugListener(videoDecoderResetter);
        videoDecoderResetter = null;
    }

    @Override
    public long getCurrentTimeInMs() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // The player reports C.TIME_UNSET while the duration is unknown, and callers get 0 instead
        // of that sentinel.
        return player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration();
    }

    @Override
    public JsMediaSource prepareMediaSource() {
        return null;
    }

    @Override
    public float getVolume() {
        return player.getVolume();
    }

    @Override
    public boolean isEnded() {
        return player.getPlaybackState() == Player.STATE_ENDED;
    }

    @Override
    public boolean isPlaying() {
        // Both conditions are required, so a player that is buffering with play requested reports
        // false.
        return player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void play() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void seek(long time) {
        // A seek to exactly the reported duration is moved back one unit, so the target lands just
        // inside the media. For example, a duration of 60000 gives seekTo(59999). Math.max keeps
        // the target at 0 when the duration is 0.
        if (time == getDuration()) {
            time = Math.max(0, time - 1);
        }
        player.seekTo(time);
    }

    @Override
    public void setAllEventListener(int cookie) {
        CallbackDispatcher callbackDispatcher = player.getEventDispatcher();
        // The cookie is handed to the forwarder unchanged, and the JavaScript side uses it to tell
        // its listeners apart.
        eventForwarder = new EventForwarder(player, callbackDispatcher, cookie);
        eventForwarder.registerListeners();

        videoDecoderResetter = new VideoDecoderResetter(player);
        // Registered as a video debug listener; clearAllEventListener removes this same instance.
        player.addVideoDebugListener(videoDecoderResetter);
    }

    @Override
    public void setDrmOffline(String configurationJSON, String offlineLicenseJSON) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void setDrmOnline(String configurationJSON) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
        // Only the speed changes; the pitch is pinned at 1.0.
        player.setPlaybackParameters(new PlaybackParameters(playbackRate, 1.0f));
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public void unload() {
        throw new UnsupportedOperationException("Not yet implemented");
    }


}
