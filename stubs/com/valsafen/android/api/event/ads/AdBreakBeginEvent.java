// Stand-in for the player SDK's AdBreakBeginEvent (the SDK, a renderer, is not available here): the ads event "ad_break_begin" (no ads play here, so it is never sent).
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.BaseEvent;

public class AdBreakBeginEvent extends BaseEvent<AdBreakBeginEvent> {
    public AdBreakBeginEvent() {
        super(AdsEventTypes.AD_BREAK_BEGIN);
    }
}
