// Stand-in for the player SDK's TextTrackCue (the SDK, a renderer, is not available here): a cue of a text track.
package com.valsafen.android.api.player.track.texttrack.cue;

public interface TextTrackCue {
}
