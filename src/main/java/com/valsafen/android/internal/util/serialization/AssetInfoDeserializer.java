/*
 * Gson deserializer that turns an asset-info JSON object into an AssetInfo by re-reading it as
 * text through JsonWrapper and pulling each field by key. List fields (thumbnails, boundary
 * details, rates) are built entry by entry, and an entry that throws JSONException is dropped
 * rather than failing the whole object. The movie and TV rating strings are mapped onto their enum
 * constants, and all values then go to the AssetInfo constructor in one call.
 */
package com.valsafen.android.internal.util.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.ThumbnailResolution;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetMovieRating;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetTvRating;
import com.valsafen.android.internal.util.js.json.JsonWrapper;
import com.valsafen.android.internal.verizonmedia.assetinfo.AssetInfo;
import com.valsafen.android.internal.verizonmedia.assetinfo.BoundaryC3Details;
import com.valsafen.android.internal.verizonmedia.assetinfo.BoundaryC7Details;
import com.valsafen.android.internal.verizonmedia.assetinfo.BoundaryHalftimeDetails;
import com.valsafen.android.internal.verizonmedia.assetinfo.ThumbnailData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetInfoDeserializer implements JsonDeserializer {
    private static final String TAG = "VRZAssetInfoSerializer";

    @Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The Gson tree is turned back into text for the wrapper to read; the input must be a JSON
        // object, since getAsJsonObject throws otherwise.
        JsonWrapper wrapper = new JsonWrapper(json.getAsJsonObject().toString());

        List<ThumbnailResolution> thumbs = new ArrayList<>();
        JSONArray jsonThumbs = wrapper.getJSONArray("thumbs");
        for (int i = 0; i < jsonThumbs.length(); i++) {
            try {
                // Each thumbnail is parsed as ThumbnailData and held in the list as a
                // ThumbnailResolution.
                thumbs.add(EventSerializer.fromJson(jsonThumbs.getJSONObject(i).toString(), ThumbnailData.class));
            } catch (JSONException e) {
                // skip entries that cannot be read
            }
        }

        // Stays null when the key is absent but becomes an empty list when the key is present with
        // no usable entries, so the two cases stay distinct.
        List<Boundary> boundaryDetails = null;
        if (wrapper.has("boundary_details")){
            boundaryDetails = new ArrayList<>();
            JSONArray jsonBoundaries = wrapper.getJSONArray("boundary_details");
            for (int i = 0; i < jsonBoundaries.length(); i++) {
                try {
                    JSONObject jsonBoundary = jsonBoundaries.getJSONObject(i);
                    // The first key found among c3, c7 and halftime, checked in that order, picks
                    // the subtype, so an entry with both c3 and c7 is read as C3 details. An entry
                    // with none of these keeps the starting code, matches no case and is dropped.
                    int type = 117;
                    if (jsonBoundary.has("c3")) type = 51;
                    else if (jsonBoundary.has("c7")) type = 55;
                    else if (jsonBoundary.has("halftime")) type = 104;

                    switch (type){
                        case 51:
                            boundaryDetails.add(EventSerializer.fromJson(jsonBoundary.toString(), BoundaryC3Details.class));
                            break;
                        case 55:
                            boundaryDetails.add(EventSerializer.fromJson(jsonBoundary.toString(), BoundaryC7Details.class));
                            break;
                        case 104:
                            boundaryDetails.add(EventSerializer.fromJson(jsonBoundary.toString(), BoundaryHalftimeDetails.class));
                            break;
                    }
                } catch (JSONException e) {
                    // skip entries that cannot be read
                }
            }
        }

        List<Integer> rates = new ArrayList<>();
        JSONArray jsonRates = wrapper.getJSONArray("rates");
        for (int i = 0; i < jsonRates.length(); i++) {
            try {
                // Entries that getInt cannot read as a number are skipped, so the list can be
                // shorter than the JSON array.
                rates.add(jsonRates.getInt(i));
            } catch (JSONException e) {
                // skip entries that cannot be read
            }
        }

        String asset = wrapper.getString("asset");
        int audioOnly = wrapper.getInt("audio_only");
        String desc = wrapper.getString("desc");
        double duration = wrapper.getDouble("duration");
        int error = wrapper.getInt("error");
        String externalId = wrapper.getString("external_id");
        int isAd = wrapper.getInt("is_ad");
        int maxSlice = wrapper.getInt("max_slice");
        Map<String, String> meta = EventSerializer.fromJson(wrapper.getJSONObject("meta").toString(), HashMap.class);
        String movieRating = wrapper.getString("movie_rating");
        // Starts at NOT_AVAILABLE and takes the first constant, in declaration order, whose rating
        // string equals the JSON value; an unknown string keeps NOT_AVAILABLE.
        VerizonMediaAssetMovieRating resolvedMovieRating = VerizonMediaAssetMovieRating.NOT_AVAILABLE;
        for (VerizonMediaAssetMovieRating rating : VerizonMediaAssetMovieRating.values()) {
            if (rating.getRating().equals(movieRating)) {
                resolvedMovieRating = rating;
                break;
            }
        }
        String owner = wrapper.getString("owner");
        String posterUrl = wrapper.getString("poster_url");
        int ratingFlags = wrapper.getInt("rating_flags");
        double sliceDur = wrapper.getDouble("slice_dur");
        String thumbPrefix = wrapper.getString("thumb_prefix");
        String tvRating = wrapper.getString("tv_rating");
        // Same matching as for the movie rating.
        VerizonMediaAssetTvRating resolvedTvRating = VerizonMediaAssetTvRating.NOT_AVAILABLE;
        for (VerizonMediaAssetTvRating rating : VerizonMediaAssetTvRating.values()) {
            if (rating.getRating().equals(tvRating)) {
                resolvedTvRating = rating;
                break;
            }
        }

        // Arguments follow the constructor's order, which is alphabetical by field name rather
        // than the order in which the fields were read above.
        return new AssetInfo(asset, audioOnly, boundaryDetails, desc, duration, error, externalId,
                isAd, maxSlice, meta, resolvedMovieRating, owner, posterUrl, rates, ratingFlags,
                sliceDur, thumbPrefix, thumbs, resolvedTvRating);
	}
}
