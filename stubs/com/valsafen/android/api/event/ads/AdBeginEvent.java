// Stand-in for the player SDK's AdBeginEvent (the SDK, a renderer, is not available here): the ads event "ad_begin" (no ads play here, so it is never sent).
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.BaseEvent;

public class AdBeginEvent extends BaseEvent<AdBeginEvent> {
    public AdBeginEvent() {
        super(AdsEventTypes.AD_BEGIN);
    }
}
