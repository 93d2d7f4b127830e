// Stand-in for Google Cast's CastButtonFactory (needs Google Play services, which this machine lacks): the helper that wires a MediaRouteButton to Cast.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    /** The button lists the routes of the app's receiver (CastContext's selector). */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
    }
}
