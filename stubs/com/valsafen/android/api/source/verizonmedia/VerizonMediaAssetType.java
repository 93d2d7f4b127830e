// Stand-in for the player SDK's VerizonMediaAssetType (the SDK, a renderer, is not available here): the kind of asset of a Verizon Media source.
package com.valsafen.android.api.source.verizonmedia;

public enum VerizonMediaAssetType {
    ASSET("asset"),
    CHANNEL("channel"),
    EVENT("event");

    private final String type;

    VerizonMediaAssetType(String type) {
        this.type = type;
    }

    /** ASSET for an unknown name. */
    public static VerizonMediaAssetType from(String type) {
        for (VerizonMediaAssetType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return ASSET;
    }
}
