// Stand-in for the player SDK's Track (the SDK, a renderer, is not available here): what audio, video and text tracks share.
package com.valsafen.android.api.player.track;

public interface Track {
    String getId();

    int getUid();

    String getKind();

    String getLabel();

    String getLanguage();
}
