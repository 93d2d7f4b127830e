// Stand-in for the IMA SDK's AdsRenderingSettings (Google's ad servers are out of reach; ads show none): how ads are rendered.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public class AdsRenderingSettings {
    private boolean enablePreloading;
    private List<String> mimeTypes;
    private double playAdsAfterTime = -1;
    private int loadVideoTimeout = 8000;
    private int bitrateKbps = -1;

    public void setEnablePreloading(boolean enablePreloading) {
        this.enablePreloading = enablePreloading;
    }

    public void setMimeTypes(List<String> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public void setPlayAdsAfterTime(double playAdsAfterTime) {
        this.playAdsAfterTime = playAdsAfterTime;
    }

    public void setLoadVideoTimeout(int loadVideoTimeout) {
        this.loadVideoTimeout = loadVideoTimeout;
    }

    public void setBitrateKbps(int bitrateKbps) {
        this.bitrateKbps = bitrateKbps;
    }
}
