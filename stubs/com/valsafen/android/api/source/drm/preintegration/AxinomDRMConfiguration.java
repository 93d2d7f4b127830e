// Stand-in for the player SDK's AxinomDRMConfiguration (the SDK, a renderer, is not available here): the AXINOM settings of a source.
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;

public class AxinomDRMConfiguration extends DRMPreIntegrationConfiguration {
    private final String token;

    public AxinomDRMConfiguration(KeySystemConfiguration widevine, String token) {
        super(DRMIntegrationId.AXINOM, null, widevine);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
