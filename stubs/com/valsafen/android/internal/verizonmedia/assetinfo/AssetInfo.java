// Stand-in for the player SDK's AssetInfo (the SDK, a renderer, is not available here): the information of a Verizon Media asset.
package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.ThumbnailResolution;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetMovieRating;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetTvRating;

import java.util.List;
import java.util.Map;

public class AssetInfo {
    public final String asset;
    public final int audioOnly;
    public final List<Boundary> boundaryDetails;
    public final String desc;
    public final double duration;
    public final int error;
    public final String externalId;
    public final int isAd;
    public final int maxSlice;
    public final Map<String, String> meta;
    public final VerizonMediaAssetMovieRating movieRating;
    public final String owner;
    public final String posterUrl;
    public final List<Integer> rates;
    public final int ratingFlags;
    public final double sliceDuration;
    public final String thumbPrefix;
    public final List<ThumbnailResolution> thumbs;
    public final VerizonMediaAssetTvRating tvRating;

    public AssetInfo(String asset, int audioOnly, List<Boundary> boundaryDetails, String desc, double duration, int error,
                     String externalId, int isAd, int maxSlice, Map<String, String> meta, VerizonMediaAssetMovieRating movieRating,
                     String owner, String posterUrl, List<Integer> rates, int ratingFlags, double sliceDuration,
                     String thumbPrefix, List<ThumbnailResolution> thumbs, VerizonMediaAssetTvRating tvRating) {
        this.asset = asset;
        this.audioOnly = audioOnly;
        this.boundaryDetails = boundaryDetails;
        this.desc = desc;
        this.duration = duration;
        this.error = error;
        this.externalId = externalId;
        this.isAd = isAd;
        this.maxSlice = maxSlice;
        this.meta = meta;
        this.movieRating = movieRating;
        this.owner = owner;
        this.posterUrl = posterUrl;
        this.rates = rates;
        this.ratingFlags = ratingFlags;
        this.sliceDuration = sliceDuration;
        this.thumbPrefix = thumbPrefix;
        this.thumbs = thumbs;
        this.tvRating = tvRating;
    }
}
