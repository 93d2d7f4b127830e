// Stand-in for Google Cast's CastButtonFactory (needs Google Play services, which this machine lacks): the helper that wires a MediaRouteButton to Cast.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    /** No device is found here, so the button is left hidden. */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setVisibility(View.GONE);
    }
}
