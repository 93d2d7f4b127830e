// Stand-in for the player SDK's ImaRequestInfo (the SDK, a renderer, is not available here): an ad request sent by the scripts (Gson fields).
package com.valsafen.android.internal.ads.ima.model;

public class ImaRequestInfo {
    private String adTagUrl;
    private String adsResponse;

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public String getAdsResponse() {
        return adsResponse;
    }
}
