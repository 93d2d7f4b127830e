/*
 * Handles the result of one ads request: it stores the AdsManager in the integration and
 * initializes it with the rendering settings built in requestAds. It then moves error handling
 * from the loader listener to the integration and subscribes the integration to ad events.
 */
package com.valsafen.android.internal.ima;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;

class ImaAdsLoadedListener implements AdsLoader.AdsLoadedListener {
    final ImaAdsIntegration integration;
    final AdsRenderingSettings renderingSettings;
    final AdsLoader adsLoader;

    ImaAdsLoadedListener(ImaAdsIntegration integration, AdsRenderingSettings renderingSettings, AdsLoader adsLoader) {
        this.integration = integration;
        this.renderingSettings = renderingSettings;
        this.adsLoader = adsLoader;
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        this.integration.adsManager = adsManagerLoadedEvent.getAdsManager();
        this.integration.adsManager.init(this.renderingSettings);
        this.adsLoader.removeAdErrorListener(this.integration.adsLoaderErrorListener);
        this.integration.adsManager.addAdErrorListener(this.integration);
        this.integration.adsManager.addAdEventListener(this.integration);
        // Sent last, so JavaScript only hears of the manager after it is initialized and its
        // listeners are attached.
        this.integration.imaAdsLoaderBridge.sendAdsManagerLoaded();
    }
}
