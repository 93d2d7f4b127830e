/*
 * Converts PlayVodRequest.PlayVodContentRequest to and from JSON: six optional strings are handled
 * inline, and a tracking object goes through the TrackingRequest adapter that Moshi supplies.
 * fromJson fills locals as keys arrive, in any order, and builds the object only after endObject,
 * so partial input gives an instance with nulls. toJson writes every key in OPTIONS order, whether
 * or not its value is null.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * Maps PlayVodRequest.PlayVodContentRequest; every field is optional on read.
 */
public final class KotshiPlayVodRequest_PlayVodContentRequestJsonAdapter extends NamedJsonAdapter<PlayVodRequest.PlayVodContentRequest> {
  /**
   * The case labels in fromJson are positions in this list, for example 0 for profileId, 5 for
   * AVsessionId and 6 for tracking; key casing such as "IMI" and "AVsessionId" must match the JSON
   * exactly.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId", "crid", "IMI", "canonicalId", "startPercentage", "AVsessionId", "tracking");

  private final JsonAdapter<TrackingRequest> trackingAdapter;

  public KotshiPlayVodRequest_PlayVodContentRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(PlayVodRequest.PlayVodContentRequest)");
    this.trackingAdapter = moshi.adapter(TrackingRequest.class);
  }

  @Override public PlayVodRequest.PlayVodContentRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String profileId = null;
    String crid = null;
    String iMI = null;
    String canonicalId = null;
    String startPercentage = null;
    String aVsessionId = null;
    TrackingRequest tracking = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // A null value is swallowed and leaves profileId as it was, so
          // {"profileId":"p1","profileId":null} still yields "p1".
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          profileId = reader.nextString();
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          crid = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          iMI = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          canonicalId = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // Stored as a string: a JSON number such as 50 arrives as "50" through Moshi's
          // nextString.
          startPercentage = reader.nextString();
          break;
        }
        case 5: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          aVsessionId = reader.nextString();
          break;
        }
        case 6: {
          // Delegated without a null check, so how a JSON null tracking value is handled is up to
          // the adapter Moshi returned.
          tracking = trackingAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    return new PlayVodRequest.PlayVodContentRequest(profileId, crid, iMI, canonicalId, startPercentage, aVsessionId, tracking);
  }

  @Override public void toJson(JsonWriter writer, PlayVodRequest.PlayVodContentRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // Null-valued keys appear as JSON null only when the writer serializes nulls; otherwise Moshi
    // drops them.
    writer.name("profileId");
    writer.value(value.getProfileId());
    writer.name("crid");
    writer.value(value.getCrid());
    writer.name("IMI");
    writer.value(value.getImi());
    writer.name("canonicalId");
    writer.value(value.getCanonicalId());
    writer.name("startPercentage");
    writer.value(value.getStartPercentage());
    writer.name("AVsessionId");
    writer.value(value.getAVsessionId());
    writer.name("tracking");
    trackingAdapter.toJson(writer, value.getTracking());
    writer.endObject();
  }
}
