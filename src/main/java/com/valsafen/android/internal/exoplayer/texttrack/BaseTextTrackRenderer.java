/*
 * Holds the text track that a concrete renderer draws, for subclasses that implement the renderer
 * callbacks.
 */
package com.valsafen.android.internal.exoplayer.texttrack;

import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;

public abstract class BaseTextTrackRenderer implements TextTrackRendererInterface {

    protected final TextTrackImpl track;

    public BaseTextTrackRenderer(TextTrackImpl track) {
        this.track = track;
    }
}
