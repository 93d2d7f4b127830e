// Stand-in for the player SDK's VerizonMediaAssetTvRating (the SDK, a renderer, is not available here): a rating of a Verizon Media asset.
package com.valsafen.android.api.verizonmedia.reponses.assetinfo;

public enum VerizonMediaAssetTvRating {
    NOT_AVAILABLE("NOT_AVAILABLE"),
    TV_Y("TV-Y"),
    TV_Y7("TV-Y7"),
    TV_G("TV-G"),
    TV_PG("TV-PG"),
    TV_14("TV-14"),
    TV_MA("TV-MA");

    private final String rating;

    VerizonMediaAssetTvRating(String rating) {
        this.rating = rating;
    }

    public String getRating() {
        return rating;
    }
}
