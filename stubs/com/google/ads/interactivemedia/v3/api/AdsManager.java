// Stand-in for the IMA SDK's AdsManager (Google's ad servers are out of reach; ads show none): the ads of one request; with no ads it never has any to play.
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public class AdsManager {
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();

    public void init(AdsRenderingSettings settings) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void skip() {
    }

    public void discardAdBreak() {
    }

    public void destroy() {
        errorListeners.clear();
        eventListeners.clear();
    }

    public List<Float> getAdCuePoints() {
        return new ArrayList<>();
    }

    public VideoProgressUpdate getAdProgress() {
        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }
}
