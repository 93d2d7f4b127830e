// Stand-in for the player SDK's Chromecast (the SDK, a renderer, is not available here): the Chromecast control of a player.
package com.valsafen.android.api.cast.chromecast;

public interface Chromecast {
    void start();

    void stop();

    void leave();

    boolean isCasting();
}
