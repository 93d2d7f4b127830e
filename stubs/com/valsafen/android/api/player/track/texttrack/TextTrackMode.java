// Stand-in for the player SDK's TextTrackMode (the SDK, a renderer, is not available here): the mode of a text track.
package com.valsafen.android.api.player.track.texttrack;

public enum TextTrackMode {
    DISABLED,
    HIDDEN,
    SHOWING
}
