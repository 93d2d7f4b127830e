// Stand-in for the player SDK's ExoSurfaceView (the SDK, a renderer, is not available here): the surface the native player draws on.
package com.valsafen.android.internal.exoplayer.mse;

import android.content.Context;
import android.view.SurfaceView;

import com.valsafen.android.internal.exoplayer.InternalPlayer;

public class ExoSurfaceView extends SurfaceView {
    private final InternalPlayer player;

    public ExoSurfaceView(Context context, InternalPlayer player) {
        super(context);
        this.player = player;
    }
}
