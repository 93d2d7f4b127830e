// Stand-in for the player SDK's TextTrackType (the SDK, a renderer, is not available here): the format of a text track.
package com.valsafen.android.api.player.track.texttrack;

public enum TextTrackType {
    WEBVTT,
    TTML,
    CEA608,
    SRT,
    NONE
}
