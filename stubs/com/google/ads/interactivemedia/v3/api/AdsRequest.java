// Stand-in for the IMA SDK's AdsRequest (Google's ad servers are out of reach; ads show none): a request for ads.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {
    private String adTagUrl;
    private String adsResponse;
    private ContentProgressProvider contentProgressProvider;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public void setAdsResponse(String adsResponse) {
        this.adsResponse = adsResponse;
    }

    public void setContentProgressProvider(ContentProgressProvider contentProgressProvider) {
        this.contentProgressProvider = contentProgressProvider;
    }
}
