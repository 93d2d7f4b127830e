// Stand-in for the player SDK's TtmlCue (the SDK, a renderer, is not available here): a TTML cue, which can be drawn as an ExoPlayer cue.
package com.valsafen.android.internal.player.track.texttrack.cue;

import com.google.android.exoplayer2.text.Cue;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

public class TtmlCue implements TextTrackCue {
    private final String text;

    public TtmlCue(String text) {
        this.text = text;
    }

    /** Null when the cue has no text. */
    public Cue toExoCue(int viewWidth) {
        return text == null || text.isEmpty() ? null : new Cue.Builder().setText(text).build();
    }
}
