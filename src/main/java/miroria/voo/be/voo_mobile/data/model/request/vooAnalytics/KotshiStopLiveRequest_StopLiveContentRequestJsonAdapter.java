/*
 * Converts a StopLiveRequest.StopLiveContentRequest to and from a JSON object with nine string
 * fields and a nested "tracking" object. fromJson reads the keys in any order into local
 * variables, dispatching on each key's position in OPTIONS, and calls the constructor only after
 * endObject. toJson writes the same ten keys in a fixed order. Both directions hand "tracking" to
 * the one TrackingRequest adapter fetched from Moshi in the constructor.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiStopLiveRequest_StopLiveContentRequestJsonAdapter extends NamedJsonAdapter<StopLiveRequest.StopLiveContentRequest> {
  /**
   * Looked up once in the constructor and shared by fromJson and toJson, so nested tracking
   * objects always go through Moshi's registered TrackingRequest adapter.
   */
  private final JsonAdapter<TrackingRequest> trackingAdapter;

  /**
   * A name's index in this list is its case label in fromJson, so inserting or reordering names
   * means renumbering the cases. Matching is exact and case-sensitive: only "IMI" fills imi, and
   * "imi" falls to the default branch.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId", "serviceId", "livestreamId", "crid", "IMI", "canonicalId", "startPercentage", "viewPercentage", "stopPercentage", "tracking");

  public KotshiStopLiveRequest_StopLiveContentRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(StopLiveRequest.StopLiveContentRequest)");
    this.trackingAdapter = moshi.adapter(TrackingRequest.class);
  }

  @Override public StopLiveRequest.StopLiveContentRequest fromJson(JsonReader reader) throws IOException {
    // A JSON null for the whole object gives a null result, not a request with null fields.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();
    // Every field starts null and stays null if its key never appears, so {"profileId":"p"} yields
    // a request whose other nine fields are null.
    String profileId = null;
    String serviceId = null;
    String livestreamId = null;
    String crid = null;
    String imi = null;
    String canonicalId = null;
    String startPercentage = null;
    String viewPercentage = null;
    String stopPercentage = null;
    TrackingRequest tracking = null;
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // An explicit null is consumed and leaves the field null; without this check nextString
          // would throw on the null token.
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
          serviceId = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          livestreamId = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          crid = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          imi = reader.nextString();
          break;
        }
        case 5: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          canonicalId = reader.nextString();
          break;
        }
        case 6: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextString also accepts a JSON number, so "startPercentage": 42 is stored as the
          // string "42".
          startPercentage = reader.nextString();
          break;
        }
        case 7: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          viewPercentage = reader.nextString();
          break;
        }
        case 8: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          stopPercentage = reader.nextString();
          break;
        }
        case 9: {
          // No null check is needed here, because the tracking adapter's own fromJson returns null
          // for a JSON null.
          tracking = trackingAdapter.fromJson(reader);
          break;
        }
        default: {
          // selectName returns -1 for a name not in OPTIONS; both the name and its whole value,
          // nested arrays or objects included, are skipped so that unknown keys do not break
          // parsing.
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Arguments follow the constructor's parameter order; nine of them are Strings, so swapping
    // two would still compile but put values in the wrong fields.
    return new StopLiveRequest.StopLiveContentRequest(profileId,serviceId,livestreamId,crid,imi,canonicalId,startPercentage,viewPercentage,stopPercentage,tracking);
  }

  @Override public void toJson(JsonWriter writer, StopLiveRequest.StopLiveContentRequest value) throws IOException {
    // A null request is written as JSON null instead of an object.
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    // Keys are written with the same spelling as OPTIONS, so output from toJson read back through
    // fromJson restores every field.
    writer.name("profileId");
    writer.value(value.getProfileId());
    writer.name("serviceId");
    writer.value(value.getServiceId());
    writer.name("livestreamId");
    writer.value(value.getLivestreamId());
    writer.name("crid");
    writer.value(value.getCrid());
    writer.name("IMI");
    writer.value(value.getImi());
    writer.name("canonicalId");
    writer.value(value.getCanonicalId());
    writer.name("startPercentage");
    writer.value(value.getStartPercentage());
    writer.name("viewPercentage");
    writer.value(value.getViewPercentage());
    writer.name("stopPercentage");
    writer.value(value.getStopPercentage());
    writer.name("tracking");
    // The nested adapter also writes a null tracking value itself.
    trackingAdapter.toJson(writer, value.getTracking());
    writer.endObject();
  }
}
