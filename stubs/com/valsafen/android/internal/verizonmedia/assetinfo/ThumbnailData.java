// Stand-in for the player SDK's ThumbnailData (the SDK, a renderer, is not available here): a thumbnail size of a Verizon Media asset (Gson fields).
package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.ThumbnailResolution;

public class ThumbnailData implements ThumbnailResolution {
    private String bw;
    private int width;
    private int height;
    private String prefix;
}
