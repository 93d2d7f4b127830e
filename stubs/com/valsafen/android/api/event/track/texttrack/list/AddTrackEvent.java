// Stand-in for the player SDK's AddTrackEvent (the SDK, a renderer, is not available here): the text track list event "addtrack".
package com.valsafen.android.api.event.track.texttrack.list;

import com.valsafen.android.api.event.BaseEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;

public class AddTrackEvent extends BaseEvent<AddTrackEvent> {
    private final TextTrack track;

    public AddTrackEvent(TextTrack track) {
        super(TextTrackListEventTypes.ADDTRACK);
        this.track = track;
    }

    public TextTrack getTrack() {
        return track;
    }
}
