/*
 * Bridges the IMA ads SDK to a JavaScript player. The constructor registers three bridge objects
 * on the player's JavaScript, and JavaScript drives this class through them: it requests ads,
 * starts, pauses, resumes or skips ads, and shows or hides the ad UI. requestAds parses JSON
 * input, builds the ad UI view and display container, subscribes to player and lifecycle events,
 * and starts an asynchronous AdsLoader request. ImaAdsLoadedListener then stores the AdsManager
 * into the package-visible fields. Ad events and errors flow back to JavaScript through the
 * bridges, and reset and release undo the state that requestAds set up.
 */
package com.valsafen.android.internal.ima;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.PresentationModeChange;
import com.valsafen.android.api.event.player.TimeUpdateEvent;
import com.valsafen.android.api.event.player.VolumeChangeEvent;
import com.valsafen.android.internal.integrations.Integration;
import com.valsafen.android.internal.ads.ima.bridge.ImaAdDisplayContainerBridge;
import com.valsafen.android.internal.ads.ima.bridge.ImaAdManagerBridge;
import com.valsafen.android.internal.ads.ima.bridge.ImaAdsLoaderBridge;
import com.valsafen.android.internal.ads.ima.model.ImaRequestInfo;
import com.valsafen.android.internal.ads.ima.model.ImaSettings;
import com.valsafen.android.internal.player.JsPlayer;
import com.valsafen.android.internal.util.lifecycle.LifeCycleListener;
import com.valsafen.android.internal.util.lifecycle.LifeCycleRegistry;
import com.valsafen.android.internal.util.serialization.EventSerializer;

import java.util.List;

public class ImaAdsIntegration
        implements Integration, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, LifeCycleListener {

    private ViewGroup webviewContainer;
    private AdsLoader adsLoader;
    /**
     * Set by ImaAdsLoadedListener; null before ads load and after reset or destroyAdsManager.
     */
    AdsManager adsManager;
    /**
     * True only while adUiContainer is attached to webviewContainer, so a repeated show or hide
     * neither adds nor removes the view twice.
     */
    boolean isAdDisplayed = false;
    /**
     * Captured on each presentation mode change and read when the activity resumes.
     */
    private boolean wasPlayerPaused = false;
    private AdDisplayContainer adDisplayContainer;
    private ViewGroup adUiContainer;
    /**
     * Latest content time from TIMEUPDATE events; ImaContentProgressProvider multiplies it by 1000
     * to get milliseconds.
     */
    double currentTime = 0;
    JsPlayer player;

    /**
     * A volume of 0 is reported as VOLUME_MUTED and any other value as VOLUME_CHANGED; events
     * before an AdsManager exists are dropped.
     */
    private EventListener<VolumeChangeEvent> volumeListener = new EventListener<VolumeChangeEvent>() {
        @Override
        public void handleEvent(VolumeChangeEvent volumeChangeEvent) {
            if (adsManager != null) {
                if (volumeChangeEvent.getVolume() != 0) {
                    imaAdManagerBridge.sendAdEvent("VOLUME_CHANGED", null);
                } else {
                    imaAdManagerBridge.sendAdEvent("VOLUME_MUTED", null);
                }
            }
        }
    };

    private EventListener<TimeUpdateEvent> timeUpdateListener = new EventListener<TimeUpdateEvent>() {
        @Override
        public void handleEvent(TimeUpdateEvent timeUpdateEvent) {
            currentTime = timeUpdateEvent.getCurrentTime();
        }
    };

    /**
     * Only LOAD-type loader errors reach JavaScript. ImaAdsLoadedListener removes this listener
     * once a manager loads, and later errors arrive through onAdError.
     */
    AdErrorEvent.AdErrorListener adsLoaderErrorListener = new AdErrorEvent.AdErrorListener() {
        public void onAdError(AdErrorEvent event) {
            if (event.getError().getErrorType() == AdError.AdErrorType.LOAD) {
                imaAdsLoaderBridge.sendAdError(event.getError());
            }
        }
    };

    private ImaSdkFactory imaSdkFactory;
    private ImaAdManagerBridge imaAdManagerBridge;
    ImaAdsLoaderBridge imaAdsLoaderBridge;
    private ImaAdDisplayContainerBridge imaAdDisplayContainerBridge;

    /**
     * Page scripts look up the three bridges by these names.
     */
    public ImaAdsIntegration(JsPlayer player, ViewGroup webviewContainer) {
        this.player = player;
        this.webviewContainer = webviewContainer;
        this.imaSdkFactory = ImaSdkFactory.getInstance();
        this.imaAdDisplayContainerBridge = new ImaAdDisplayContainerBridge(this);
        player.getJavaScript().addJavascriptInterface(this.imaAdDisplayContainerBridge, "imaDisplayContainerBridge");
        this.imaAdManagerBridge = new ImaAdManagerBridge(this, player.getJavaScript());
        player.getJavaScript().addJavascriptInterface(this.imaAdManagerBridge, "imaAdManagerBridge");
        this.imaAdsLoaderBridge = new ImaAdsLoaderBridge(this, player.getJavaScript());
        player.getJavaScript().addJavascriptInterface(this.imaAdsLoaderBridge, "imaAdsLoaderBridge");
    }

    public void hideAdContainer() {
        if (isAdDisplayed) {
            webviewContainer.removeView(adUiContainer);
        }
        isAdDisplayed = false;
    }

    /**
     * Call this only after ads have loaded, because adsManager is used without a null check;
     * skipAd and resumeAd share this precondition.
     */
    public void pauseAd() {
        adsManager.pause();
    }

    public void resumeAd() {
        adsManager.resume();
    }

    public void showAdContainer() {
        if (!isAdDisplayed) {
            webviewContainer.addView(adUiContainer);
        }
        isAdDisplayed = true;
    }

    public void skipAd() {
        adsManager.skip();
    }

    /**
     * Does nothing until ImaAdsLoadedListener has set adsManager.
     */
    public void startAd() {
        if (adsManager != null) {
            adsManager.start();
        }
    }

    @Override
    public void setup() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Undoes the subscriptions made in requestAds and drops the current ad break. The AdsManager
     * itself is kept; reset or destroyAdsManager destroys it.
     */
    public void release() {
        player.removeEventListener(PlayerEventTypes.VOLUMECHANGE, volumeListener);
        player.removeEventListener(PlayerEventTypes.TIMEUPDATE, timeUpdateListener);
        player.removeEventListener(PlayerEventTypes.PRESENTATIONMODECHANGE, presentationModeListener);
        LifeCycleRegistry.getInstance().removeListener(this);
        if (adsManager != null) {
            adsManager.discardAdBreak();
        }
        adDisplayContainer = null;
    }

    /**
     * Receives errors from the AdsManager, registered in ImaAdsLoadedListener, and forwards every
     * error type.
     */
    @Override
    public void onAdError(AdErrorEvent event) {
        imaAdManagerBridge.sendAdError(event.getError());
    }

    /**
     * Sends the enum name, for example STARTED, together with the ad to JavaScript.
     */
    @Override
    public void onAdEvent(AdEvent event) {
        imaAdManagerBridge.sendAdEvent(event.getType().name(), event.getAd());
    }

    @Override
    public void onTPVActivityResume() {
        // Resumes the ad only if the ad UI is showing and the player was not paused at the last
        // presentation mode change.
        if (isAdDisplayed && !wasPlayerPaused) {
            adsManager.resume();
        }
    }

    @Override
    public void onTPVActivityPause() {

    }

    /**
     * Destroys the manager, zeroes the content time and tears down the ad UI, so the next
     * requestAds starts fresh.
     */
    @Override
    public void reset() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        currentTime = 0;
        this.releaseAdDisplayContainer();
    }

    @Override
    public boolean isSourceChangeDependent() {
        return false;
    }

    @Override
    public boolean shouldResumeAfterBackground() {
        // Returns true while the ad UI is attached, so the ad is resumed after returning from the
        // background.
        return isAdDisplayed;
    }

    private EventListener<PresentationModeChange> presentationModeListener =
            new EventListener<PresentationModeChange>() {

                public void rememberPausedState() {
                    wasPlayerPaused = player.isPaused();
                }

                @Override
                public void handleEvent(PresentationModeChange presentationModeChangeEvent) {
                    rememberPausedState();
                }
            };

    public void destroyAdsManager() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
    }

    public void clearAdsLoader() {
        adsLoader = null;
    }

    /**
     * hideAdContainer has to run before adUiContainer is set to null, because it needs that
     * reference to detach the view.
     */
    public void releaseAdDisplayContainer() {
        if (adDisplayContainer != null) {
            adDisplayContainer.destroy();
            adDisplayContainer = null;
        }

        if (adUiContainer != null) {
            hideAdContainer();
            adUiContainer.removeAllViews();
            adUiContainer = null;
        }
    }

    public Float[] getAdCuePoints() {
        if (adsManager != null) {
            List<Float> list = adsManager.getAdCuePoints();
            // Returns an empty array before any AdsManager exists.
            return list.toArray(new Float[list.size()]);
        }
        return new Float[0];
    }

    public double getRemainingAdTime() {
        if (adsManager == null) {
            // Returns -1 as a sentinel when no AdsManager exists; otherwise the result is duration
            // minus current time, for example 30 - 12.5 = 17.5.
            return -1;
        }

        return adsManager.getAdProgress().getDuration() - adsManager.getAdProgress().getCurrentTime();
    }

    public float getPlayerVolume() {
        return (float) player.getVolume();
    }

    /**
     * Requires the loader created by requestAds; after clearAdsLoader this call has no loader to
     * use.
     */
    public void notifyContentComplete() {
        adsLoader.contentComplete();
    }

    public void requestAds(String requestJson, String settingsJson) {
        ImaRequestInfo request = null;
        ImaSettings settings = null;
        // Both values parse in one try block. If the request fails, settings stays null too; if
        // only the settings fail, the request is still used.
        try {
            request = EventSerializer.deserialize(requestJson, ImaRequestInfo.class);
            settings = EventSerializer.deserialize(settingsJson, ImaSettings.class);
        } catch (Exception e) {
            // Unparsable input is handled below as a missing request or missing settings.
        }

        if (request != null) {
            AdsRequest adsRequest = imaSdkFactory.createAdsRequest();
            // An ad tag URL takes precedence over an inline response; if both are missing, the
            // exception reaches the caller before any state is touched.
            if (request.getAdTagUrl() != null) {
                adsRequest.setAdTagUrl(request.getAdTagUrl());
            } else if (request.getAdsResponse() != null) {
                adsRequest.setAdsResponse(request.getAdsResponse());
            } else {
                throw new NullPointerException("Both the adTagUrl and the AdsResponse of the IMA Request are null");
            }

            adsRequest.setContentProgressProvider(new ImaContentProgressProvider(this));

            // Fullscreen-sized FrameLayout that hosts the ad UI
            FrameLayout playerAndUIContainer = new FrameLayout(webviewContainer.getContext());
            playerAndUIContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The container is created on every request, but it is only attached to the screen by
            // showAdContainer.
            adUiContainer = playerAndUIContainer;

            // IMA renders ads with its own player inside adUiContainer.
            adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adUiContainer,
                    ImaSdkFactory.createSdkOwnedPlayer(webviewContainer.getContext(), adUiContainer));

            // The listeners are added on each successful request; release removes them.
            player.addEventListener(PlayerEventTypes.VOLUMECHANGE, volumeListener);
            player.addEventListener(PlayerEventTypes.TIMEUPDATE, timeUpdateListener);
            player.addEventListener(PlayerEventTypes.PRESENTATIONMODECHANGE, presentationModeListener);
            LifeCycleRegistry.getInstance().addListener(this);

            ImaSdkSettings imaSdkSettings = imaSdkFactory.createImaSdkSettings();
            AdsRenderingSettings setting = imaSdkFactory.createAdsRenderingSettings();

            // With no settings, IMA's defaults apply. When settings exist, enablePreloading is
            // always copied, and the other fields only when they are non-null.
            if (settings != null) {
                setting.setEnablePreloading(settings.enablePreloading);

                if (settings.mimeTypes != null) {
                    setting.setMimeTypes(settings.mimeTypes);
                }

                if (settings.playAdsAfterTime != null) {
                    setting.setPlayAdsAfterTime(settings.playAdsAfterTime);
                }

                if (settings.loadVideoTimeout != null) {
                    setting.setLoadVideoTimeout(settings.loadVideoTimeout);
                }

                if (settings.bitrate != null) {
                    setting.setBitrateKbps(settings.bitrate);
                }
            }

            // Each request gets a new loader. The loaded listener receives this loader so it can
            // remove the loader-level error listener afterward.
            AdsLoader loader = imaSdkFactory.createAdsLoader(webviewContainer.getContext(), imaSdkSettings,
                    adDisplayContainer);
            loader.addAdErrorListener(adsLoaderErrorListener);
            loader.addAdsLoadedListener(new ImaAdsLoadedListener(this, setting, loader));
            adsLoader = loader;

            // The request is asynchronous: the result arrives in ImaAdsLoadedListener, and a load
            // failure arrives in adsLoaderErrorListener.
            loader.requestAds(adsRequest);
        } else {
            // A request that is missing or unparsable is reported to JavaScript as a LOAD error
            // and no loader is created.
            imaAdsLoaderBridge.sendAdError(new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, "adLoadError"));
        }
    }

    public void setPlayerVolume(Float value) {
        // Unboxing means a null value throws here.
        player.setVolume(value.floatValue());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
