// Stand-in for the player SDK's PlayerChromecast (the SDK, a renderer, is not available here): the Chromecast control of a player; no device is found, so it stays unavailable.
package com.valsafen.android.internal.cast.chromecast;

import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;

public class PlayerChromecast implements Chromecast {
    private PlayerCastState state = PlayerCastState.UNAVAILABLE;

    public PlayerCastState getState() {
        return state;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void leave() {
    }

    @Override
    public boolean isCasting() {
        return state == PlayerCastState.CONNECTED;
    }
}
