// Stand-in for the player SDK's XstreamConfiguration (the SDK, a renderer, is not available here): the XSTREAM settings of a source.
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;

public class XstreamConfiguration extends DRMPreIntegrationConfiguration {
    private final String sessionId;
    private final String ticketAcquisitionUrl;
    private final String streamId;

    public XstreamConfiguration(KeySystemConfiguration widevine, String sessionId, String ticketAcquisitionUrl, String streamId) {
        super(DRMIntegrationId.XSTREAM, null, widevine);
        this.sessionId = sessionId;
        this.ticketAcquisitionUrl = ticketAcquisitionUrl;
        this.streamId = streamId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTicketAcquisitionUrl() {
        return ticketAcquisitionUrl;
    }

    public String getStreamId() {
        return streamId;
    }
}
