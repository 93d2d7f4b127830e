// Stand-in for the player SDK's Boundary (the SDK, a renderer, is not available here): a boundary of a Verizon Media asset.
package com.valsafen.android.api.verizonmedia.reponses.assetinfo;

public interface Boundary {
}
