// Stand-in for the player SDK's Cast (the SDK, a renderer, is not available here): the casting controls of a player.
package com.valsafen.android.api.cast;

import com.valsafen.android.api.cast.chromecast.Chromecast;

public class Cast {
    private final Chromecast chromecast;

    public Cast(Chromecast chromecast) {
        this.chromecast = chromecast;
    }

    public Chromecast getChromecast() {
        return chromecast;
    }
}
