// Stand-in for the player SDK's TrackListChangeEvent (the SDK, a renderer, is not available here): the text track list event "tracklistchange".
package com.valsafen.android.api.event.track.texttrack.list;

import com.valsafen.android.api.event.BaseEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;

public class TrackListChangeEvent extends BaseEvent<TrackListChangeEvent> {
    private final TextTrack track;

    public TrackListChangeEvent(TextTrack track) {
        super(TextTrackListEventTypes.TRACKLISTCHANGE);
        this.track = track;
    }

    public TextTrack getTrack() {
        return track;
    }
}
