// Stand-in for the player SDK's ContentProtectionIntegrationInit (the SDK, a renderer, is not available here): a registered custom DRM integration: source type, key system and factory.
package com.valsafen.android.internal.contentprotection;

import com.valsafen.android.api.contentprotection.ContentProtectionIntegration;
import com.valsafen.android.api.contentprotection.ContentProtectionIntegrationFactory;
import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;

public class ContentProtectionIntegrationInit {
    private final String sourceType;
    private final KeySystemId keySystemId;
    private final ContentProtectionIntegrationFactory factory;

    public ContentProtectionIntegrationInit(String sourceType, KeySystemId keySystemId, ContentProtectionIntegrationFactory factory) {
        this.sourceType = sourceType;
        this.keySystemId = keySystemId;
        this.factory = factory;
    }

    public String getSourceType() {
        return sourceType;
    }

    public KeySystemId getKeySystemId() {
        return keySystemId;
    }

    /** The integration id a source names in its DRM configuration: the source type it was registered for. */
    public String getIntegrationId() {
        return sourceType;
    }

    public ContentProtectionIntegration createIntegration(DRMPreIntegrationConfiguration configuration) {
        return factory.build(configuration);
    }
}
