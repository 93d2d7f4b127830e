// Stand-in for MediaDrmCallback of the player SDK's own ExoPlayer fork (its API differs from ExoPlayer 2.14): the DRM callback; unlike ExoPlayer 2.14 its methods may throw any exception.
package com.valsafen.exoplayer2.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.UUID;

public interface MediaDrmCallback {
    byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception;

    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception;
}
