// Stand-in for the player SDK's EnterCueEvent (the SDK, a renderer, is not available here): the text track event "entercue".
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.BaseEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

public class EnterCueEvent extends BaseEvent<EnterCueEvent> {
    private final TextTrackCue cue;

    public EnterCueEvent(TextTrackCue cue) {
        super(TextTrackEventTypes.ENTERCUE);
        this.cue = cue;
    }

    public TextTrackCue getCue() {
        return cue;
    }
}
