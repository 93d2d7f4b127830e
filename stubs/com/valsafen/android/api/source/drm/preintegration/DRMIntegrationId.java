// Stand-in for the player SDK's DRMIntegrationId (the SDK, a renderer, is not available here): the DRM vendors with a pre-built integration (the order is the one the SDK numbers them in).
package com.valsafen.android.api.source.drm.preintegration;

public enum DRMIntegrationId {
    TITANIUM,
    VUDRM,
    KEYOS,
    CONAX,
    DRMTODAY,
    IRDETO,
    XSTREAM,
    AXINOM,
    AZURE
}
