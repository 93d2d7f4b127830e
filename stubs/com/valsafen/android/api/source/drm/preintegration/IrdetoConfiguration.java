// Stand-in for the player SDK's IrdetoConfiguration (the SDK, a renderer, is not available here): the IRDETO settings of a source.
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;

public class IrdetoConfiguration extends DRMPreIntegrationConfiguration {
    private final String ticket;
    private final String accountId;
    private final String sessionId;
    private final String contentId;
    private final String crmId;

    public IrdetoConfiguration(KeySystemConfiguration widevine, String ticket, String accountId, String sessionId, String contentId, String crmId) {
        super(DRMIntegrationId.IRDETO, null, widevine);
        this.ticket = ticket;
        this.accountId = accountId;
        this.sessionId = sessionId;
        this.contentId = contentId;
        this.crmId = crmId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCrmId() {
        return crmId;
    }
}
