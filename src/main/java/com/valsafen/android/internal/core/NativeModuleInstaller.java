/*
 * Builds a player module whose constructor immediately adds native helpers to the module's
 * JavaScript bridge. It creates a content cache and stores it on the module's components. It
 * exposes a segment downloader and a license cacher factory to JavaScript under fixed interface
 * names. The license cacher factory shares the content protection registry held by the global
 * singleton.
 */
package com.valsafen.android.internal.core;

import android.content.Context;

import com.valsafen.android.internal.PlayerModule;
import com.valsafen.android.internal.cache.ContentCache;
import com.valsafen.android.internal.cache.LicenseCacherFactory;
import com.valsafen.android.internal.cache.SegmentDownloader;
import com.valsafen.android.internal.contentprotection.ContentProtectionIntegrationRegistry;

class NativeModuleInstaller extends PlayerModule {

    private final Context context;

    public NativeModuleInstaller(Context context) {
        // The superclass constructor must finish first, because initNativeComponents relies on
        // getComponents().javaScript and the event dispatcher already existing.
        super(null, null, context, null, null, true);
        this.context = context;
        initNativeComponents();
    }

    private void initNativeComponents() {
        // The cache keeps the application context, not the caller's context, so the module does
        // not pin an Activity.
        ContentCache cache = new ContentCache(context.getApplicationContext(), getComponents().javaScript, getComponents().playerEventDispatcher);
        this.getComponents().cache = cache;

        SegmentDownloader segmentDownloader = new SegmentDownloader(getComponents().javaScript, context);
        // Page scripts reach the downloader by this exact name, so renaming it breaks the
        // JavaScript side.
        getComponents().javaScript.addJavascriptInterface(segmentDownloader, "valsafenNativeSegmentDownloader");

        // Uses the shared registry from the global singleton, so license cachers see integrations
        // registered through ValsaFenGlobal.
        ContentProtectionIntegrationRegistry initProvider = ValsaFenGlobalImpl.getInstance(context).getInitProvider();
        LicenseCacherFactory licenseCacherFactory = new LicenseCacherFactory(getComponents().javaScript, initProvider);
        getComponents().javaScript.addJavascriptInterface(licenseCacherFactory, "valsafenNativeLicenseCacherFactory");
    }
}
