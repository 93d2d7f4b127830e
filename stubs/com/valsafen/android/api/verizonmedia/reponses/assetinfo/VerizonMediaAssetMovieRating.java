// Stand-in for the player SDK's VerizonMediaAssetMovieRating (the SDK, a renderer, is not available here): a rating of a Verizon Media asset.
package com.valsafen.android.api.verizonmedia.reponses.assetinfo;

public enum VerizonMediaAssetMovieRating {
    NOT_AVAILABLE("NOT_AVAILABLE"),
    G("G"),
    PG("PG"),
    PG_13("PG-13"),
    R("R"),
    NC_17("NC-17");

    private final String rating;

    VerizonMediaAssetMovieRating(String rating) {
        this.rating = rating;
    }

    public String getRating() {
        return rating;
    }
}
