// Stand-in for the player SDK's EventSerializer (the SDK, a renderer, is not available here): the Gson (de)serializer of the bridge messages.
package com.valsafen.android.internal.util.serialization;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public final class EventSerializer {
    private static final Gson GSON = new Gson();

    private EventSerializer() {
    }

    public static String serialize(Object object) {
        return GSON.toJson(object);
    }

    public static JsonElement toJsonTree(Object object) {
        return GSON.toJsonTree(object);
    }

    public static <T> T deserialize(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
