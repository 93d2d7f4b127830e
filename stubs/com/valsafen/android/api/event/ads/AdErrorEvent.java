// Stand-in for the player SDK's AdErrorEvent (the SDK, a renderer, is not available here): the ads event sent when an ad fails.
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.BaseEvent;

public class AdErrorEvent extends BaseEvent<AdErrorEvent> {
    private final String error;

    public AdErrorEvent(String error) {
        super(AdsEventTypes.AD_ERROR);
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
