// Stand-in for the player SDK's ExitCueEvent (the SDK, a renderer, is not available here): the text track event "exitcue".
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.BaseEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

public class ExitCueEvent extends BaseEvent<ExitCueEvent> {
    private final TextTrackCue cue;

    public ExitCueEvent(TextTrackCue cue) {
        super(TextTrackEventTypes.EXITCUE);
        this.cue = cue;
    }

    public TextTrackCue getCue() {
        return cue;
    }
}
