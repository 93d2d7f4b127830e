// Stand-in for the IMA SDK's AdEvent (Google's ad servers are out of reach; ads show none): an ad event; none is sent here, as no ad plays.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    public enum AdEventType {
        LOADED,
        STARTED,
        COMPLETED,
        ALL_ADS_COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    private final AdEventType type;
    private final Ad ad;

    public AdEvent(AdEventType type, Ad ad) {
        this.type = type;
        this.ad = ad;
    }

    public AdEventType getType() {
        return type;
    }

    public Ad getAd() {
        return ad;
    }
}
