/*
 * Reattaches progress updates and, only if PauseRunnable marked the bridge paused, requests fresh
 * status that ResumeCallback forwards to JavaScript.
 */
package com.valsafen.android.internal.cast.session;

class ResumeRunnable implements Runnable {

    final MediaSessionBridge mediaSessionBridge;

    ResumeRunnable(final MediaSessionBridge mediaSessionBridge) {
        this.mediaSessionBridge = mediaSessionBridge;
    }

    @Override
    public void run() {
        MediaSessionBridge.attachProgressListener(mediaSessionBridge);
        if (mediaSessionBridge.isPlayerPaused) {
            mediaSessionBridge.remoteMediaClient.requestStatus().setResultCallback(new ResumeCallback(ResumeRunnable.this));
        }
        // Cleared after the check, so a second resume without a pause skips the status request.
        mediaSessionBridge.isPlayerPaused = false;
    }

}
