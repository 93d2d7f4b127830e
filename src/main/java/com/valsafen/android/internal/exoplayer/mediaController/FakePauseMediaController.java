package com.valsafen.android.internal.exoplayer.mediaController;

import com.valsafen.android.internal.exoplayer.InternalPlayer;
import com.google.android.exoplayer2.PlaybackParameters;

public class FakePauseMediaController extends AbstractExoMediaController {

    /**
     * The player cannot actually set the playbackRate to zero. This class implements a fake pause that is reported
     * by the player and events so that the JavaScript side can handle it correctly. The lastPaused field is used to
     * track changes between pause or play.
     */
    private boolean fakePaused = false;
    private boolean lastPaused = true;
    private float currentPlaybackRate = 1;

    public FakePauseMediaController(InternalPlayer player) {
        super(player);
    }

    /**
     * Sends play or pause only when the effective paused state flips, so repeated calls send
     * nothing. Paused means neither playWhenReady nor a fake play. lastPaused starts true, so the
     * first play sends a play event.
     */
    private void updatePausedState() {
        boolean paused = !player.getPlayWhenReady() && !fakePaused;
        boolean lastPaused = this.lastPaused;
        this.lastPaused = paused;
        if (lastPaused && !paused) {
            if (eventForwarder != null) {
                eventForwarder.sendPlay();
            }
        } else if (!lastPaused && paused) {
            if (eventForwarder != null) {
                eventForwarder.sendPause();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // A fake play at rate 0 is reported as playing even though the player itself is paused.
        return super.isPlaying() || fakePaused;
    }

    @Override
    public void pause() {
        // At rate 0 the player stays paused and only the fake flag changes.
        if (currentPlaybackRate == 0) {
            fakePaused = false;
        } else {
            super.pause();
        }
        updatePausedState();
    }

    @Override
    public void play() {
        if (currentPlaybackRate == 0) {
            fakePaused = true;
        } else {
            super.play();
        }
        updatePausedState();
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
        if (playbackRate == 0) {
            // Keeps the play intent across a switch to rate 0. If it was playing or already
            // fake-playing, the paused state does not flip and no pause event is sent.
            fakePaused = player.getPlayWhenReady() || fakePaused;
            super.pause();
        } else {
            // Leaving rate 0 turns a fake play back into real playback before the new speed is
            // applied.
            if (fakePaused) {
                super.play();
                fakePaused = false;
            }
            player.setPlaybackParameters(new PlaybackParameters(playbackRate, 1.0f));
        }
        currentPlaybackRate = playbackRate;
        updatePausedState();
    }

}
