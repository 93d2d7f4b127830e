// Stand-in for the player SDK's VerizonMediaSource (the SDK, a renderer, is not available here): a Verizon Media source, by asset ids or external id.
package com.valsafen.android.api.source.verizonmedia;

import java.util.Map;

public class VerizonMediaSource {
    private final String[] assetIds;
    private final VerizonMediaExternalId externalId;
    private final VerizonMediaAssetType assetType;
    private final Map<String, String> parameters;
    private final boolean contentProtected;
    private final VerizonMediaPingConfiguration ping;

    VerizonMediaSource(Builder builder) {
        this.assetIds = builder.assetIds;
        this.externalId = builder.externalId;
        this.assetType = builder.assetType;
        this.parameters = builder.parameters;
        this.contentProtected = builder.contentProtected;
        this.ping = builder.ping;
    }

    public String[] getAssetIds() {
        return assetIds;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public static class Builder {
        private String[] assetIds;
        private VerizonMediaExternalId externalId;
        private VerizonMediaAssetType assetType = VerizonMediaAssetType.ASSET;
        private Map<String, String> parameters;
        private boolean contentProtected;
        private VerizonMediaPingConfiguration ping;

        public Builder(String[] assetIds) {
            this.assetIds = assetIds;
        }

        public Builder(VerizonMediaExternalId externalId) {
            this.externalId = externalId;
        }

        public Builder assetType(VerizonMediaAssetType assetType) {
            this.assetType = assetType;
            return this;
        }

        public Builder parameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public Builder contentProtected(boolean contentProtected) {
            this.contentProtected = contentProtected;
            return this;
        }

        public Builder ping(VerizonMediaPingConfiguration ping) {
            this.ping = ping;
            return this;
        }

        public VerizonMediaSource build() {
            return new VerizonMediaSource(this);
        }
    }
}
