// Stand-in for the player SDK's TitaniumDRMConfiguration (the SDK, a renderer, is not available here): the TITANIUM settings of a source.
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;

public class TitaniumDRMConfiguration extends DRMPreIntegrationConfiguration {
    private final String accountName;
    private final String customerName;
    private final String friendlyName;
    private final String portalId;
    private final String authToken;

    public TitaniumDRMConfiguration(KeySystemConfiguration widevine, String accountName, String customerName, String friendlyName, String portalId, String authToken) {
        super(DRMIntegrationId.TITANIUM, null, widevine);
        this.accountName = accountName;
        this.customerName = customerName;
        this.friendlyName = friendlyName;
        this.portalId = portalId;
        this.authToken = authToken;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getPortalId() {
        return portalId;
    }

    public String getAuthToken() {
        return authToken;
    }
}
