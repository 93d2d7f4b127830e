/*
 * Converts a VerizonMediaSource to and from JSON in a layout that puts the identifier under id and
 * the parameters under preplayParameters. Serialization starts from Gson's default tree of the
 * source and renames fields. Deserialization reads those keys back into the source's Builder and
 * returns null when no usable id is present.
 */
package com.valsafen.android.internal.util.serialization;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valsafen.android.api.source.verizonmedia.VerizonMediaAssetType;
import com.valsafen.android.api.source.verizonmedia.VerizonMediaExternalId;
import com.valsafen.android.api.source.verizonmedia.VerizonMediaPingConfiguration;
import com.valsafen.android.api.source.verizonmedia.VerizonMediaSource;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VerizonMediaSourceAdapter implements JsonSerializer<VerizonMediaSource>, JsonDeserializer<VerizonMediaSource> {

    /**
     * A plain Gson with no adapters registered, so serialize can convert src without calling back
     * into this adapter.
     */
    private static Gson gson = new Gson();

	@Override
	public JsonElement serialize(VerizonMediaSource src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject root = gson.toJsonTree(src).getAsJsonObject();
		// Asset ids take precedence over the external id. When assetIds is non-null its value
		// moves to id and externalId is left in place; otherwise externalId moves to id.
		if(src.getAssetIds() != null) {
			root.add("id", root.get("assetIds"));
			root.remove("assetIds");
		} else {
			root.add("id", root.get("externalId"));
			root.remove("externalId");
		}
		if(src.getParameters() != null) {
			root.add("preplayParameters", EventSerializer.toJsonTree(src.getParameters()));
			root.remove("parameters");
		}
		return root;
	}

	@Override
	public VerizonMediaSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject source = json.getAsJsonObject();
        if (!source.has("id")) {
            return null;
        }

        VerizonMediaSource.Builder builder;
        // Any id that is not an object must be a JSON array of strings, e.g. ["a","b"] gives two
        // asset ids; a bare string makes getAsJsonArray throw.
        if (!source.get("id").isJsonObject()) {
            String[] ids = gson.fromJson(source.get("id").getAsJsonArray(), String[].class);
            builder = new VerizonMediaSource.Builder(ids);
        } else {
            // An object id counts as an external id only when it has userId; otherwise null is
            // returned, as for a missing id.
            if (!source.get("id").getAsJsonObject().has("userId")) {
                return null;
            }
            VerizonMediaExternalId id = gson.fromJson(source.get("id"), VerizonMediaExternalId.class);
            builder = new VerizonMediaSource.Builder(id);
        }
        if (source.has("assetType")) {
            builder.assetType(VerizonMediaAssetType.from(source.get("assetType").getAsString()));
        }
        if (source.has("preplayParameters")) {
            JsonObject preplayParameters = source.getAsJsonObject("preplayParameters");
            Map<String, String> parameters = new HashMap<>();
            for (String key : preplayParameters.keySet()) {
                JsonElement element = preplayParameters.get(key);
                // JSON null becomes an empty string, and primitives become their text (5 gives
                // "5", true gives "true"). Objects and arrays become their JSON text, so {"a":1}
                // is stored as that literal string.
                String value = element.isJsonNull() ? null
                        : (element.isJsonPrimitive() ? element.getAsString() : element.toString());
                if (value == null) {
                    value = "";
                }
                parameters.put(key, value);
            }
            builder.parameters(parameters);
        }
        if (source.has("contentProtected")) {
            builder.contentProtected(source.get("contentProtected").getAsBoolean());
        }
        if (source.has("ping")) {
            builder.ping(gson.fromJson(source.get("ping"), VerizonMediaPingConfiguration.class));
        }

        return builder.build();
	}
}
