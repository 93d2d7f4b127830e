/*
 * When the status request made on resume completes, pushes the current source and media status to
 * JavaScript so it reflects the receiver again.
 */
package com.valsafen.android.internal.cast.session;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;

class ResumeCallback implements ResultCallback<RemoteMediaClient.MediaChannelResult> {

    final ResumeRunnable resumeRunnable;

    ResumeCallback(final ResumeRunnable resumeRunnable) {
        this.resumeRunnable = resumeRunnable;
    }

    public void syncState() {
        MediaSessionBridge.notifySourceChange(resumeRunnable.mediaSessionBridge);
        resumeRunnable.mediaSessionBridge.sendMediaStatus();
    }

    @Override
    public void onResult(final RemoteMediaClient.MediaChannelResult result) {
        // The result is not inspected, so success and failure both trigger the sync.
        syncState();
    }

}
