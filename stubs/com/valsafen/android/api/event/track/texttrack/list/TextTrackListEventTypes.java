// Stand-in for the player SDK's TextTrackListEventTypes (the SDK, a renderer, is not available here): the types of the events of a text track list.
package com.valsafen.android.api.event.track.texttrack.list;

import com.valsafen.android.api.event.EventType;

public final class TextTrackListEventTypes {
    public static final EventType<AddTrackEvent> ADDTRACK = new EventType<>("addtrack");
    public static final EventType<RemoveTrackEvent> REMOVETRACK = new EventType<>("removetrack");
    public static final EventType<TrackListChangeEvent> TRACKLISTCHANGE = new EventType<>("change");

    private TextTrackListEventTypes() {
    }
}
