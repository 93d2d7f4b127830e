/*
 * Converts the content object of a RemoveWishlistRequest to and from JSON: the optional string
 * keys profileId, crid and canonicalId plus a nested "tracking" object. The constructor fetches
 * the TrackingRequest adapter from Moshi once, and both directions use it for "tracking". No key
 * is required: absent or null strings stay null, unknown keys are skipped, and a JSON null for the
 * whole object reads as null.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiRemoveWishlistRequest_RemoveWishlistContentRequestJsonAdapter extends NamedJsonAdapter<RemoveWishlistRequest.RemoveWishlistContentRequest> {
    private final JsonAdapter<TrackingRequest> trackingRequestAdapter;

    /**
     * Indices 0 to 3 match the switch cases in fromJson, so the list and the cases must change
     * together.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "profileId",
            "crid",
            "canonicalId",
            "tracking");

    public KotshiRemoveWishlistRequest_RemoveWishlistContentRequestJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(RemoveWishlistRequest.RemoveWishlistContentRequest)");
        this.trackingRequestAdapter = moshi.adapter(TrackingRequest.class);
    }

    @Override
    public RemoveWishlistRequest.RemoveWishlistContentRequest fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        String string$profileId = null;
        String string$crid = null;
        String string$canonicalId = null;
        TrackingRequest tracking = null;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        // nextString also accepts a number and returns its text, so "profileId": 7
                        // is read as "7". If a key repeats, the last value wins.
                        string$profileId = reader.nextString();
                    } else reader.nextNull();
                    break;
                case 1:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        string$crid = reader.nextString();
                    } else reader.nextNull();
                    break;
                case 2:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        string$canonicalId = reader.nextString();
                    } else reader.nextNull();
                    break;
                case 3:
                    // Tracking is read by its own adapter, which also receives any null token in
                    // this position.
                    tracking = trackingRequestAdapter.fromJson(reader);
                    break;
                case -1:
                    // unknown name: skip it and its value
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Any argument may be null, because nothing in this object is checked as required.
        return new RemoveWishlistRequest.RemoveWishlistContentRequest(string$profileId, string$crid, string$canonicalId, tracking);
    }

    @Override
    public void toJson(JsonWriter writer, RemoveWishlistRequest.RemoveWishlistContentRequest value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("profileId");
        // Null strings still go through writer.value, and whether their key then appears depends
        // on the writer's serializeNulls setting.
        writer.value(value.getProfileId());
        writer.name("crid");
        writer.value(value.getCrid());
        writer.name("canonicalId");
        writer.value(value.getCanonicalId());
        writer.name("tracking");
        trackingRequestAdapter.toJson(writer, value.getTracking());
        writer.endObject();
    }
}
