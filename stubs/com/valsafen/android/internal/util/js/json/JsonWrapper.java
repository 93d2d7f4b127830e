// Stand-in for the player SDK's JsonWrapper (the SDK, a renderer, is not available here): the JSON object the player scripts send with an event, read through org.json.
package com.valsafen.android.internal.util.js.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A missing key reads as null, 0 or an empty array instead of throwing. */
public class JsonWrapper {
    private final JSONObject json;

    public JsonWrapper(String json) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.json = parsed;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public String getString(String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public double getDouble(String key) {
        return json.optDouble(key);
    }

    public JSONArray getJSONArray(String key) {
        JSONArray array = json.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }

    public JSONObject getJSONObject(String key) {
        JSONObject object = json.optJSONObject(key);
        return object != null ? object : new JSONObject();
    }
}
