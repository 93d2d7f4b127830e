// Stand-in for the player SDK's CastStrategy (the SDK, a renderer, is not available here): how a player joins a Cast session.
package com.valsafen.android.api.cast;

public enum CastStrategy {
    AUTO,
    MANUAL,
    DISABLED
}
