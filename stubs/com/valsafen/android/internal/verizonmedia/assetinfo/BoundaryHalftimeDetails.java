// Stand-in for the player SDK's BoundaryHalftimeDetails (the SDK, a renderer, is not available here): the half-time boundary of a Verizon Media asset (Gson fields).
package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;

public class BoundaryHalftimeDetails implements Boundary {
    private double offset;
    private double duration;
}
