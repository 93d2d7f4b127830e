// Stand-in for the IMA SDK's AdsManagerLoadedEvent (Google's ad servers are out of reach; ads show none): the event that hands over an ads manager.
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {
    private final AdsManager adsManager;

    public AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
