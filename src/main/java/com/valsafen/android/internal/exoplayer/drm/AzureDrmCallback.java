/*
 * Answers key requests by posting the license challenge to the configuration's license URL with an
 * Authorization header built from the stored token. Provisioning is inherited from
 * BaseDrmCallback.
 */
package com.valsafen.android.internal.exoplayer.drm;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AzureDrmCallback extends BaseDrmCallback {

    private final String certificateURL;

    private final String token;
    private final KeySystemConfiguration widevine;
    private final static String TAG = "AzrWvDrmCallback";

    public AzureDrmCallback(String certificateURL, String token, KeySystemConfiguration widevine) {
        this.certificateURL = certificateURL;
        this.token = token;
        this.widevine = widevine;

        // The checks run after the fields are assigned, but a failing argument still throws before
        // the object can be used. An empty string is rejected just like null. The widevine
        // configuration is not checked here, so a null one only fails on the first key request.
        if (certificateURL == null || certificateURL.isEmpty()) {
            throw new IllegalArgumentException("No valid certificateURL specified!");
        }
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("No valid token specified!");
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws Exception {
        String url = widevine.getLicenseAcquisitionURL();
        Map<String, String> headers = new HashMap<>();
        // The header value is the literal prefix followed directly by the token; for example,
        // token abc gives Bearer=abc.
        headers.put("Authorization", "Bearer=" + token);
        return post(url, keyRequest.getData(), headers);
    }
}
