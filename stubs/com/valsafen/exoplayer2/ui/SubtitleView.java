// Stand-in for SubtitleView of the player SDK's own ExoPlayer fork (its API differs from ExoPlayer 2.14): the view that draws subtitle cues (the cues are kept; drawing is left to the platform views).
package com.valsafen.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.text.Cue;

import java.util.ArrayList;
import java.util.List;

public class SubtitleView extends FrameLayout {
    private final List<Cue> cues = new ArrayList<>();

    public SubtitleView(Context context) {
        super(context);
    }

    /** Null clears the cues. */
    public void onCues(List<Cue> cues) {
        this.cues.clear();
        if (cues != null) {
            this.cues.addAll(cues);
        }
        invalidate();
    }

    public List<Cue> getCues() {
        return cues;
    }
}
