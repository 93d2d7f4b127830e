/*
 * Detaches the bridge's progress listener and marks the player as paused.
 */
package com.valsafen.android.internal.cast.session;

class PauseRunnable implements Runnable {

    final MediaSessionBridge mediaSessionBridge;

    PauseRunnable(final MediaSessionBridge mediaSessionBridge) {
        this.mediaSessionBridge = mediaSessionBridge;
    }

    @Override
    public void run() {
        MediaSessionBridge.detachProgressListener(mediaSessionBridge);
        // ResumeRunnable reads this flag to decide whether a status refresh is needed.
        mediaSessionBridge.isPlayerPaused = true;
    }

}
