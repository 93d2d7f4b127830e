// Stand-in for the player SDK's CustomDrmCallback (the SDK, a renderer, is not available here): the DRM callback that hands the requests to a custom integration.
package com.valsafen.android.internal.contentprotection;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.valsafen.android.api.contentprotection.ContentProtectionIntegration;
import com.valsafen.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

public class CustomDrmCallback implements MediaDrmCallback {
    private final ContentProtectionIntegration integration;

    public CustomDrmCallback(ContentProtectionIntegration integration) {
        this.integration = integration;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
        return integration.onProvisionRequest(request.getDefaultUrl(), request.getData());
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        return integration.onLicenseRequest(request.getData());
    }
}
