// Stand-in for the player SDK's AzureDRMConfiguration (the SDK, a renderer, is not available here): the AZURE settings of a source.
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;

public class AzureDRMConfiguration extends DRMPreIntegrationConfiguration {
    private final String certificateURL;
    private final String token;

    public AzureDRMConfiguration(KeySystemConfiguration widevine, String certificateURL, String token) {
        super(DRMIntegrationId.AZURE, null, widevine);
        this.certificateURL = certificateURL;
        this.token = token;
    }

    public String getCertificateURL() {
        return certificateURL;
    }

    public String getToken() {
        return token;
    }
}
