// Stand-in for the player SDK's ThumbnailResolution (the SDK, a renderer, is not available here): a thumbnail resolution of a Verizon Media asset.
package com.valsafen.android.api.verizonmedia.reponses.assetinfo;

public interface ThumbnailResolution {
}
