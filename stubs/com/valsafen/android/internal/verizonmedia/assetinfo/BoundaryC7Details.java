// Stand-in for the player SDK's BoundaryC7Details (the SDK, a renderer, is not available here): the C7 boundary of a Verizon Media asset (Gson fields).
package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;

public class BoundaryC7Details implements Boundary {
    private double offset;
    private double duration;
}
