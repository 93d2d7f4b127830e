/*
 * Bridges JavaScript in a CustomWebView to an InternalPlayer through @JavascriptInterface methods.
 * The page can control playback via a FakePauseMediaController, create JsMediaSource objects that
 * receive media data, set DRM, check codec support and show or hide the video surface.
 * prepareMediaSource first tears down any previous source, then posts a SurfaceAttachTask that
 * inserts the ExoSurfaceView and gives it to the player, then builds the new source. unload
 * reverses this: it stops the player and removes the view on the main thread. View changes go
 * through ThreadUtil.postToMainThread because the WebView calls interface methods on its own
 * background thread.
 */
package com.valsafen.android.internal.exoplayer.mse;

import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.internal.bridge.CallbackDispatcher;
import com.valsafen.android.internal.contentprotection.ContentProtectionIntegrationRegistry;
import com.valsafen.android.internal.exoplayer.DefaultDataSourceConfig;
import com.valsafen.android.internal.exoplayer.FactoryConfig;
import com.valsafen.android.internal.exoplayer.InternalPlayer;
import com.valsafen.android.internal.exoplayer.TheoMediaSource;
import com.valsafen.android.internal.exoplayer.drm.DrmCallbackFactory;
import com.valsafen.android.internal.exoplayer.mediaController.ExoMediaController;
import com.valsafen.android.internal.exoplayer.mediaController.FakePauseMediaController;
import com.valsafen.android.internal.exoplayer.texttrack.TextTrackRendererManager;
import com.valsafen.android.internal.integrations.Integration;
import com.valsafen.android.internal.util.serialization.EventSerializer;
import com.valsafen.android.internal.utils.ThreadUtil;
import com.valsafen.android.internal.webview.CustomWebView;
import com.valsafen.exoplayer2.drm.MediaDrmCallback;

public class ExoIntegration implements Integration {

    /**
     * These fields are package-private so that SurfaceAttachTask can read them when it runs on the
     * main thread.
     */
    final ViewGroup surfaceViewContainer;
    final InternalPlayer player;
    final TextTrackRendererManager textTrackRenderer;
    final boolean chromeless;
    final SurfaceView surfaceView;
    /**
     * Set by onSourceSelected. Together with chromeless, it decides whether the web view swaps
     * visibility with the surface and whether the text track renderer is attached.
     */
    boolean nativeUiRendering;
    private final ExoMediaController mediaController;
    private final TheoMediaSource.Factory mediaSourceFactory;
    private final CustomWebView webView;
    private final ContentProtectionIntegrationRegistry initProvider;
    private final FormatSupportChecker compatibilityChecker;

    private String userAgent;
    private TextView nativeView, debugView;
    /**
     * The last DRM configuration JSON and offline license that were applied; a call that repeats
     * them is skipped.
     */
    private String currentDrmConfiguration;
    private String currentLicenseKey;
    private JsMediaSource currentMediaSource;

    public ExoIntegration(ViewGroup surfaceViewContainer,
                          InternalPlayer player,
                          TextTrackRendererManager textTrackRenderer,
                          CustomWebView webView,
                          boolean chromeless,
                          ContentProtectionIntegrationRegistry initProvider) {
        this.surfaceViewContainer = surfaceViewContainer;
        this.player = player;
        this.textTrackRenderer = textTrackRenderer;
        this.mediaController = new FakePauseMediaController(player);
        // Captured once here and passed to every DRM callback created later.
        this.userAgent = webView.getUserAgentString();
        this.webView = webView;
        this.chromeless = chromeless;
        this.initProvider = initProvider;
        this.mediaSourceFactory = createMediaSourceFactory();
        // A single surface view is built here and reused for every source; it is added to and
        // removed from the container once per source.
        this.surfaceView = new ExoSurfaceView(surfaceViewContainer.getContext(), player);
        // Shares the player's DRM session manager, so support checks for protected content use the
        // same DRM setup as playback.
        this.compatibilityChecker = new FormatSupportChecker(surfaceViewContainer.getContext(), player.getDrmSessionManager());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSourceChangeDependent() {
        return false;
    }

    @Override
    public boolean shouldResumeAfterBackground() {
        return false;
    }

    @Override
    public void setup() { }

    @Override
    public void destroy() {
        // Unloads before releasing, so the player is stopped and its surface cleared before
        // release.
        unload();
        player.release();
    }

    @Override
    public void reset() { }

    @JavascriptInterface
    public void destroyMediaSource() {
        // Does nothing when no source is loaded, so JavaScript may call it freely.
        if (this.currentMediaSource != null) {
            this.unload();
        }
    }

    @JavascriptInterface
    public long getCurrentTimeInMs() {
        return mediaController.getCurrentTimeInMs();
    }

    @JavascriptInterface
    public long getDuration() {
        return mediaController.getDuration();
    }

    @JavascriptInterface
    public int getHeight() {
        return surfaceViewContainer.getHeight();
    }

    @JavascriptInterface
    public int getVideoHeight() {
        // Returns 0 until the player knows a video format.
        return player.getVideoFormat() != null ? player.getVideoFormat().height : 0;
    }

    @JavascriptInterface
    public int getVideoWidth() {
        return player.getVideoFormat() != null ? player.getVideoFormat().width : 0;
    }

    @JavascriptInterface
    public float getVolume() {
        return mediaController.getVolume();
    }

    @JavascriptInterface
    public int getWidth() {
        return surfaceViewContainer.getWidth();
    }

    @JavascriptInterface
    public void hide() {
        ThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE hides the surface but keeps its place in the layout.
                surfaceView.setVisibility(View.INVISIBLE);
                // Only in chromeless mode with native UI rendering does the web view hide while
                // the video is shown and reappear when it is hidden.
                if (chromeless && nativeUiRendering) {
                    webView.show();
                }
            }
        });
    }

    @JavascriptInterface
    public boolean isEnded() {
        return mediaController.isEnded();
    }

    @JavascriptInterface
    public boolean isPlaying() {
        return mediaController.isPlaying();
    }

    @JavascriptInterface
    public void onSourceSelected(String selectedSourceJSON) {
        // The whole selected source JSON is parsed only to read this flag, which affects later
        // show, hide and surface attach calls.
        nativeUiRendering = EventSerializer.deserialize(selectedSourceJSON, TypedSource.class).isNativeUiRenderingEnabled();
    }

    @JavascriptInterface
    public void pause() {
        mediaController.pause();
    }

    @JavascriptInterface
    public void play() {
        mediaController.play();
    }

    @JavascriptInterface
    public JsMediaSource prepareMediaSource() {
        // destroyMediaSource posts its view removal before SurfaceAttachTask is posted here.
        destroyMediaSource();
        ThreadUtil.postToMainThread(new SurfaceAttachTask(this));
        TheoMediaSource mediaSource = mediaSourceFactory.create();
        CallbackDispatcher callbackDispatcher = player.getCallbackDispatcher();
        // Kept so that a later unload or destroyMediaSource can release this source.
        currentMediaSource = new JsMediaSource(mediaSource, player, callbackDispatcher);
        return currentMediaSource;
    }

    @JavascriptInterface
    public void seek(long time) {
        mediaController.seek(time);
    }

    @JavascriptInterface
    public void setDrmOffline(String drmConfiguration, String offlineLicense) {
        // The same license string is skipped. unload clears currentLicenseKey, so the same license
        // is applied again after an unload.
        if (offlineLicense.equals(currentLicenseKey)) {
            return;
        }
        currentLicenseKey = offlineLicense;
        DRMPreIntegrationConfiguration preIntegrationConfiguration = EventSerializer.deserialize(drmConfiguration, DRMPreIntegrationConfiguration.class);
        MediaDrmCallback callback = DrmCallbackFactory.createCallback(preIntegrationConfiguration, userAgent, initProvider);
        // The callback is installed before the session manager's mode is set in
        // applyDrmConfiguration.
        player.getDrmCallbackHolder().setCallback(callback);
        // Flags 0 is Base64.DEFAULT. The decoded bytes switch the session manager into the offline
        // mode.
        applyDrmConfiguration(preIntegrationConfiguration, Base64.decode(offlineLicense, 0));
    }

    @JavascriptInterface
    public void setDrmOnline(String drmConfigurationJSON) {
        // A null configuration is never treated as a repeat, so it is always processed.
        if (drmConfigurationJSON != null && drmConfigurationJSON.equals(currentDrmConfiguration)) {
            return;
        }
        currentDrmConfiguration = drmConfigurationJSON;
        DRMPreIntegrationConfiguration configuration = EventSerializer.deserialize(drmConfigurationJSON, DRMPreIntegrationConfiguration.class);
        MediaDrmCallback callback = DrmCallbackFactory.createCallback(configuration, userAgent, initProvider);
        player.getDrmCallbackHolder().setCallback(callback);
        applyDrmConfiguration(configuration, null);
    }

    @JavascriptInterface
    public void setPlaybackRate(float playbackRate) {
        mediaController.setPlaybackRate(playbackRate);
    }

    @JavascriptInterface
    public void setVolume(float volume) {
        mediaController.setVolume(volume);
    }

    @JavascriptInterface
    public void show() {
        ThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                surfaceView.setVisibility(View.VISIBLE);
                if (chromeless && nativeUiRendering) {
                    webView.hide();
                }
            }
        });
    }

    @JavascriptInterface
    public void startForwardingEvents(int eventFilter) {
        // The JavaScript event filter becomes the forwarder's cookie.
        mediaController.setAllEventListener(eventFilter);
    }

    @JavascriptInterface
    public void stopForwardingEvents() {
        mediaController.clearAllEventListener();
    }

    @JavascriptInterface
    public boolean supportsFormat(String mimeType, String codec, String psshJson) {
        return compatibilityChecker.checkFormatSupport(mimeType, codec, psshJson);
    }

    @JavascriptInterface
    public void unload() {
        // Clearing this lets the next setDrmOffline apply even an unchanged license.
        currentLicenseKey = null;
        // The player is stopped and loses its surface before the media source and its buffers are
        // released.
        player.stop();
        player.clearVideoSurface();

        if (currentMediaSource != null) {
            currentMediaSource.unload();
            currentMediaSource = null;
        }

        // The view removal and the text track detach touch views, so they run on the main thread
        // after this method returns.
        ThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                surfaceViewContainer.removeView(surfaceView);
                textTrackRenderer.detach();
            }
        });
    }

    /**
     * A single factory is built at construction with a default data source configuration and used
     * for every prepareMediaSource call.
     */
    private TheoMediaSource.Factory createMediaSourceFactory() {
        DefaultDataSourceConfig.Builder dataSourceConfigBuilder = new DefaultDataSourceConfig.Builder();
        FactoryConfig.Builder factoryConfigBuilder = new FactoryConfig.Builder(dataSourceConfigBuilder);
        return new TheoMediaSource.Factory(factoryConfigBuilder);
    }

    private void applyDrmConfiguration(DRMPreIntegrationConfiguration preIntegrationConfiguration, byte[] offlineLicense) {
        // A Widevine service certificate is set only when the configuration carries Widevine
        // settings that include one.
        if (preIntegrationConfiguration.getWidevine() != null && preIntegrationConfiguration.getWidevine().getCertificate() != null) {
            player.getDrmSessionManager().setServiceCertificate(preIntegrationConfiguration.getWidevine().getCertificate());
        }
        // Mode 1 is chosen when offline license bytes are given, and mode 0 otherwise; the bytes
        // are passed with it, or null in the online case.
        int mode = offlineLicense != null ? 1 : 0;
        player.getDrmSessionManager().setMode(mode, offlineLicense);
    }

}
