/*
 * Forwards key and provisioning requests unchanged to a replaceable inner callback. The callback
 * given to the player can therefore stay fixed while setHandler swaps the handler behind it.
 */
package com.valsafen.android.internal.exoplayer.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.valsafen.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

public class DelegatingDrmCallback implements MediaDrmCallback {

    /**
     * Must be set before the first request; while it is null, both execute methods throw
     * NullPointerException.
     */
    private MediaDrmCallback handler;

    public void setHandler(MediaDrmCallback handler) {
        this.handler = handler;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws Exception {
        return handler.executeKeyRequest(uuid, keyRequest);
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) throws Exception {
        return handler.executeProvisionRequest(uuid, provisionRequest);
    }
}
