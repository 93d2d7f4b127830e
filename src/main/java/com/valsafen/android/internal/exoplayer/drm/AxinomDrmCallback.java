/*
 * Answers key requests by posting the raw license challenge to the license URL from the key-system
 * configuration, adding the stored token as an X-AxDRM-Message header. Provisioning is inherited
 * from BaseDrmCallback. Neither constructor argument is checked, so a null configuration only
 * fails once a key request is made.
 */
package com.valsafen.android.internal.exoplayer.drm;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AxinomDrmCallback extends BaseDrmCallback {

    private final KeySystemConfiguration widevine;
    private final String token;

    private static final String TAG = "AxinomWvDrmCallback";

    public AxinomDrmCallback(KeySystemConfiguration widevineConfig, String token) {
        widevine = widevineConfig;
        this.token = token;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws Exception {
        String url = widevine.getLicenseAcquisitionURL();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-AxDRM-Message", token);
        return post(url, keyRequest.getData(), headers);
    }
}
