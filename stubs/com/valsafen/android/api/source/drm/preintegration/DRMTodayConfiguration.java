// Stand-in for the player SDK's DRMTodayConfiguration (the SDK, a renderer, is not available here): the DRMTODAY settings of a source.
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;

public class DRMTodayConfiguration extends DRMPreIntegrationConfiguration {
    private final String merchant;
    private final String userId;
    private final String sessionId;
    private final String token;

    public DRMTodayConfiguration(KeySystemConfiguration widevine, String merchant, String userId, String sessionId, String token) {
        super(DRMIntegrationId.DRMTODAY, null, widevine);
        this.merchant = merchant;
        this.userId = userId;
        this.sessionId = sessionId;
        this.token = token;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }
}
