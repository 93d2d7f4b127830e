/*
 * Tells IMA how far content playback has progressed, using the integration's stored time and the
 * player's duration.
 */
package com.valsafen.android.internal.ima;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

class ImaContentProgressProvider implements ContentProgressProvider {
    final ImaAdsIntegration integration;

    ImaContentProgressProvider(ImaAdsIntegration integration) {
        this.integration = integration;
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        // Reports not ready while an ad is shown, with no player, or with zero duration. Otherwise
        // seconds become milliseconds: 12.5 of 60 seconds gives 12500 and 60000.
        if (this.integration.isAdDisplayed || this.integration.player == null || this.integration.player.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(
                (long) (this.integration.currentTime * 1000.0),
                (long) (this.integration.player.getDuration()*1000.0)
        );


    }
}
