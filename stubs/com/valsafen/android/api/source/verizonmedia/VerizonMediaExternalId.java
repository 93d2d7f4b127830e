// Stand-in for the player SDK's VerizonMediaExternalId (the SDK, a renderer, is not available here): the external id of a Verizon Media source.
package com.valsafen.android.api.source.verizonmedia;

public class VerizonMediaExternalId {
    private String userId;
    private String[] externalIds;

    public String getUserId() {
        return userId;
    }

    public String[] getExternalIds() {
        return externalIds;
    }
}
