// Stand-in for the player SDK's TextTrackEventTypes (the SDK, a renderer, is not available here): the types of the events of one text track.
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.EventType;

public final class TextTrackEventTypes {
    public static final EventType<EnterCueEvent> ENTERCUE = new EventType<>("entercue");
    public static final EventType<ExitCueEvent> EXITCUE = new EventType<>("exitcue");

    private TextTrackEventTypes() {
    }
}
