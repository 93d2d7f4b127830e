// Stand-in for Google Cast's MediaTrack (needs Google Play services, which this machine lacks): a track of a cast media item.
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaTrack {
    private final long id;
    private final int type;

    public MediaTrack(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("trackId", id);
            json.put("type", type);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
