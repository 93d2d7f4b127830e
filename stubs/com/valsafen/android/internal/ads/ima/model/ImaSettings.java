// Stand-in for the player SDK's ImaSettings (the SDK, a renderer, is not available here): the ad settings sent by the scripts (Gson fields).
package com.valsafen.android.internal.ads.ima.model;

import java.util.List;

public class ImaSettings {
    public boolean enablePreloading;
    public List<String> mimeTypes;
    public Double playAdsAfterTime;
    public Integer loadVideoTimeout;
    public Integer bitrate;
}
