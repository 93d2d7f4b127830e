// Stand-in for the player SDK's DRMPreIntegrationConfiguration (the SDK, a renderer, is not available here): the DRM configuration of a source, for one vendor integration.
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;

public class DRMPreIntegrationConfiguration {
    private final DRMIntegrationId integration;
    private final String customIntegrationId;
    private final KeySystemConfiguration widevine;

    public DRMPreIntegrationConfiguration(DRMIntegrationId integration, String customIntegrationId, KeySystemConfiguration widevine) {
        this.integration = integration;
        this.customIntegrationId = customIntegrationId;
        this.widevine = widevine;
    }

    public DRMIntegrationId getIntegration() {
        return integration;
    }

    public String getCustomIntegrationId() {
        return customIntegrationId;
    }

    public KeySystemConfiguration getWidevine() {
        return widevine;
    }
}
