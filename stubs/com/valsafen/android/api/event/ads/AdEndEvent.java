// Stand-in for the player SDK's AdEndEvent (the SDK, a renderer, is not available here): the ads event "ad_end" (no ads play here, so it is never sent).
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.BaseEvent;

public class AdEndEvent extends BaseEvent<AdEndEvent> {
    public AdEndEvent() {
        super(AdsEventTypes.AD_END);
    }
}
