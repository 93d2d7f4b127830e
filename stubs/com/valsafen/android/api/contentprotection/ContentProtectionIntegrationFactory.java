// Stand-in for the player SDK's ContentProtectionIntegrationFactory (the SDK, a renderer, is not available here): the factory of a custom DRM integration.
package com.valsafen.android.api.contentprotection;

import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;

public interface ContentProtectionIntegrationFactory {
    ContentProtectionIntegration build(DRMPreIntegrationConfiguration configuration);
}
