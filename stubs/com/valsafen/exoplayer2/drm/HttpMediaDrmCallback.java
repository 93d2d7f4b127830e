// Stand-in for HttpMediaDrmCallback of the player SDK's own ExoPlayer fork (its API differs from ExoPlayer 2.14): the HTTP DRM callback; it hands the requests to the one of ExoPlayer 2.14.
package com.valsafen.exoplayer2.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.UUID;

public class HttpMediaDrmCallback implements MediaDrmCallback {
    private final com.google.android.exoplayer2.drm.HttpMediaDrmCallback delegate;

    public HttpMediaDrmCallback(String defaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
        delegate = new com.google.android.exoplayer2.drm.HttpMediaDrmCallback(defaultLicenseUrl, dataSourceFactory);
    }

    public void setKeyRequestProperty(String name, String value) {
        delegate.setKeyRequestProperty(name, value);
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
        return delegate.executeProvisionRequest(uuid, request);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        return delegate.executeKeyRequest(uuid, request);
    }
}
