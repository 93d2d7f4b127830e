// Stand-in for the player SDK's ValsaFenGlobal (the SDK, a renderer, is not available here): the process-wide part of the SDK: cache, SSL and web view settings, DRM integrations.
package com.valsafen.android.api;

import android.app.Application;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.contentprotection.ContentProtectionIntegrationFactory;
import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.api.settings.WebViewSettings;

public abstract class ValsaFenGlobal {
    public abstract Cache getCache();

    public abstract SslSettings getSsl();

    public abstract WebViewSettings getWebViewSettings();

    public abstract void registerContentProtectionIntegration(String sourceType, KeySystemId keySystemId, ContentProtectionIntegrationFactory factory);

    public abstract void setApplicationInstance(Application application);
}
