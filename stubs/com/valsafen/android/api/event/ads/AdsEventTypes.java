// Stand-in for the player SDK's AdsEventTypes (the SDK, a renderer, is not available here): the types of the ads events.
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.EventType;

public final class AdsEventTypes {
    public static final EventType<AdBeginEvent> AD_BEGIN = new EventType<>("adbegin");
    public static final EventType<AdEndEvent> AD_END = new EventType<>("adend");
    public static final EventType<AdBreakBeginEvent> AD_BREAK_BEGIN = new EventType<>("adbreakbegin");
    public static final EventType<AdBreakEndEvent> AD_BREAK_END = new EventType<>("adbreakend");
    public static final EventType<AdErrorEvent> AD_ERROR = new EventType<>("aderror");

    private AdsEventTypes() {
    }
}
