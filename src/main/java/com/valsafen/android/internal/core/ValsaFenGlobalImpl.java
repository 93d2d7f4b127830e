/*
 * Process-wide implementation of the global API, held as one lazily created instance tied to the
 * application context. The constructor creates the SSL settings, WebView settings and content
 * protection registry once, and the getters return those same objects. Integrations registered
 * here go into that registry. NativeModuleInstaller reads the same registry when getCache first
 * builds it, so license cachers see every registration made through this class.
 */
package com.valsafen.android.internal.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.contentprotection.ContentProtectionIntegrationFactory;
import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.api.settings.WebViewSettings;
import com.valsafen.android.internal.contentprotection.ContentProtectionIntegrationRegistry;
import com.valsafen.android.internal.settings.SslSettingsImpl;
import com.valsafen.android.internal.settings.WebViewSettingsImpl;

public class ValsaFenGlobalImpl extends ValsaFenGlobal {

    /**
     * The static field keeps a Context only through appContext, which getInstance always takes
     * from getApplicationContext.
     */
    @SuppressLint("StaticFieldLeak")
    private static ValsaFenGlobalImpl instance;

    private Context appContext;

    private final ContentProtectionIntegrationRegistry initProvider;

    private final SslSettings sslSettings;
    private final WebViewSettings webViewSettings;
    private Application application;

    public ContentProtectionIntegrationRegistry getInitProvider() {
        return initProvider;
    }

    private ValsaFenGlobalImpl(Context appContext) {
        this.appContext = appContext;
        sslSettings = new SslSettingsImpl(appContext);
        webViewSettings = new WebViewSettingsImpl();
        initProvider = new ContentProtectionIntegrationRegistry();
    }

    /**
     * The first caller's context creates the instance, and later calls ignore their argument and
     * return the same object.
     */
    public static ValsaFenGlobalImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ValsaFenGlobalImpl(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public Cache getCache() {
        // The cache is built on first use only; later calls return the same cache. The installer
        // calls getInstance during setup, which returns this object because it already exists.
        if (core == null) {
            core = new NativeModuleInstaller(appContext);
        }

        return core.getComponents().cache;
    }

    @Override
    public SslSettings getSsl() {
        return sslSettings;
    }

    @Override
    public WebViewSettings getWebViewSettings() {
        return webViewSettings;
    }

    @Override
    public void registerContentProtectionIntegration(String sourceType, KeySystemId keySystemId, ContentProtectionIntegrationFactory factory) {
        initProvider.registerIntegration(sourceType, keySystemId, factory);
    }

    @Override
    public void setApplicationInstance(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Stays null until the first getCache call creates it.
     */
    private NativeModuleInstaller core;
}
