/*
 * Converts a TrackingRequest to and from a JSON object with three string keys, uxRef, trackId and
 * sessionId. Key order in the input does not matter: missing or null keys become null and unknown
 * keys are skipped. Since the type has no nested objects, the constructor takes no Moshi instance.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiTrackingRequestJsonAdapter extends NamedJsonAdapter<TrackingRequest> {

  /**
   * Each name's index matches its case label in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("uxRef", "trackId", "sessionId");

  public KotshiTrackingRequestJsonAdapter() {
    super("KotshiJsonAdapter(TrackingRequest)");
  }

  @Override public TrackingRequest fromJson(JsonReader reader) throws IOException {
    // A JSON null returns null. The content adapters rely on this when they read "tracking"
    // without checking for null themselves.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String uxRef = null;
    String trackId = null;
    String sessionId = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          uxRef = reader.nextString();
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          trackId = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          sessionId = reader.nextString();
          break;
        }
        default: {
          // selectName returns -1 for unknown names, and their values are skipped.
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    return new TrackingRequest(uxRef,trackId,sessionId);
  }

  @Override public void toJson(JsonWriter writer, TrackingRequest value) throws IOException {
    // A null tracking is written as JSON null, which the content adapters rely on for their
    // "tracking" key.
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("uxRef");
    writer.value(value.getUxRef());
    writer.name("trackId");
    writer.value(value.getTrackId());
    writer.name("sessionId");
    writer.value(value.getSessionId());
    writer.endObject();
  }
}
