// Stand-in for the player SDK's KeySystemId (the SDK, a renderer, is not available here): the key systems a content protection integration can serve.
package com.valsafen.android.api.contentprotection;

public enum KeySystemId {
    WIDEVINE,
    PLAYREADY,
    FAIRPLAY
}
