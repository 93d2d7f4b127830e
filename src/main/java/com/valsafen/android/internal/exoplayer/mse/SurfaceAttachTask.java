/*
 * A main-thread task posted by prepareMediaSource that places the integration's surface view at
 * index 0 of the container and binds it to the player, first attaching the text track renderer in
 * chromeless native-UI mode.
 */
package com.valsafen.android.internal.exoplayer.mse;

class SurfaceAttachTask implements Runnable {

    final ExoIntegration integration;

    SurfaceAttachTask(ExoIntegration integration) {
        this.integration = integration;
    }

    @Override
    public void run() {
        if (integration.chromeless && integration.nativeUiRendering) {
            integration.textTrackRenderer.attach();
        }
        integration.surfaceViewContainer.addView(integration.surfaceView, 0);
        integration.player.setVideoSurfaceView(integration.surfaceView);
    }

}
