// Stand-in for the player SDK's ValsaFenView (the SDK, a renderer, is not available here): the
// view that shows the video (here a black surface) and owns the player.
package com.valsafen.android.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.cast.chromecast.PlayerChromecast;
import com.valsafen.android.internal.player.PlayerImpl;

public class ValsaFenView extends FrameLayout {
    /** The version this stand-in reports for the SDK. */
    public static final String VERSION = "stand-in";

    private final PlayerImpl player = new PlayerImpl();
    private final Cast cast;

    public ValsaFenView(Context context) {
        super(context);
        View surface = new View(context);
        surface.setBackgroundColor(Color.BLACK);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cast = new Cast(new PlayerChromecast(context, player));
    }

    public Cast getCast() {
        return cast;
    }

    public Player getPlayer() {
        return player;
    }

    public String getVersion() {
        return VERSION;
    }

    /** Playback goes on in the background as the SDK's does; the app pauses it itself. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        player.destroy();
    }
}
