// Stand-in for the player SDK's TextTrack (the SDK, a renderer, is not available here): a subtitle or caption track of the source.
package com.valsafen.android.api.player.track.texttrack;

import com.valsafen.android.api.player.track.Track;

public interface TextTrack extends Track {
    TextTrackType getType();

    TextTrackMode getMode();

    void setMode(TextTrackMode mode);
}
