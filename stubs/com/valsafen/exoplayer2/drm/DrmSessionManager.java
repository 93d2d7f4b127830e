// Stand-in for DrmSessionManager of the player SDK's own ExoPlayer fork (its API differs from ExoPlayer 2.14): the DRM session manager (generic over the media crypto, with a service certificate and an offline mode).
package com.valsafen.exoplayer2.drm;

import com.google.android.exoplayer2.drm.ExoMediaCrypto;

public interface DrmSessionManager<T extends ExoMediaCrypto> {
    void setServiceCertificate(byte[] certificate);

    /** mode 0 plays with online licences, 1 with the given offline licence. */
    void setMode(int mode, byte[] offlineLicenseKeySetId);
}
