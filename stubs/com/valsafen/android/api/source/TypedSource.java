// Stand-in for the player SDK's TypedSource (the SDK, a renderer, is not available here): one source: its URL and its DRM configuration.
package com.valsafen.android.api.source;

import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;

public class TypedSource {
    private final String src;
    private final DRMPreIntegrationConfiguration drm;
    private final boolean nativeUiRenderingEnabled;

    TypedSource(String src, DRMPreIntegrationConfiguration drm, boolean nativeUiRenderingEnabled) {
        this.src = src;
        this.drm = drm;
        this.nativeUiRenderingEnabled = nativeUiRenderingEnabled;
    }

    public String getSrc() {
        return src;
    }

    public DRMPreIntegrationConfiguration getDrm() {
        return drm;
    }

    public boolean isNativeUiRenderingEnabled() {
        return nativeUiRenderingEnabled;
    }

    public static class Builder {
        private final String src;
        private DRMPreIntegrationConfiguration drm;

        public Builder(String src) {
            this.src = src;
        }

        public Builder drm(DRMPreIntegrationConfiguration drm) {
            this.drm = drm;
            return this;
        }

        public TypedSource build() {
            return new TypedSource(src, drm, false);
        }
    }
}
