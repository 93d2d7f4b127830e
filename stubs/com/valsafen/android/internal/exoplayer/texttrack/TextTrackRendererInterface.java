// Stand-in for the player SDK's TextTrackRendererInterface (the SDK, a renderer, is not available here): a renderer of one text track.
package com.valsafen.android.internal.exoplayer.texttrack;

public interface TextTrackRendererInterface {
    void destroy();

    void handleTrackModeChange();
}
