// Stand-in for the player SDK's AdBreakEndEvent (the SDK, a renderer, is not available here): the ads event "ad_break_end" (no ads play here, so it is never sent).
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.BaseEvent;

public class AdBreakEndEvent extends BaseEvent<AdBreakEndEvent> {
    public AdBreakEndEvent() {
        super(AdsEventTypes.AD_BREAK_END);
    }
}
