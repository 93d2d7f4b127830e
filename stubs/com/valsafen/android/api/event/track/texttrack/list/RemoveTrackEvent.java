// Stand-in for the player SDK's RemoveTrackEvent (the SDK, a renderer, is not available here): the text track list event "removetrack".
package com.valsafen.android.api.event.track.texttrack.list;

import com.valsafen.android.api.event.BaseEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;

public class RemoveTrackEvent extends BaseEvent<RemoveTrackEvent> {
    private final TextTrack track;

    public RemoveTrackEvent(TextTrack track) {
        super(TextTrackListEventTypes.REMOVETRACK);
        this.track = track;
    }

    public TextTrack getTrack() {
        return track;
    }
}
