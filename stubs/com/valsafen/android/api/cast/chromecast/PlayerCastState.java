// Stand-in for the player SDK's PlayerCastState (the SDK, a renderer, is not available here): the Chromecast state of a player.
package com.valsafen.android.api.cast.chromecast;

public enum PlayerCastState {
    UNAVAILABLE,
    AVAILABLE,
    CONNECTING,
    CONNECTED
}
