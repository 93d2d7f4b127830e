/*
 * Converts a StopTimeShiftRequest.StopTimeShiftContentRequest to and from a JSON object with eight
 * string fields and a nested "tracking" object. fromJson walks the object once, routing each key
 * by its index in OPTIONS into a local variable, and builds the value through the constructor only
 * after endObject, so key order in the input does not matter. toJson emits the same nine keys in a
 * fixed order. The TrackingRequest adapter resolved in the constructor serves both directions.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiStopTimeShiftRequest_StopTimeShiftContentRequestJsonAdapter extends NamedJsonAdapter<StopTimeShiftRequest.StopTimeShiftContentRequest> {
  /**
   * Fetched from Moshi at construction and reused for every "tracking" value read or written.
   */
  private final JsonAdapter<TrackingRequest> trackingAdapter;

  /**
   * Each name's position is its case number in fromJson, so "tracking" at index 8 is case 8. The
   * list has no livestreamId, so a "livestreamId" key in the input is skipped. "IMI" must match
   * exactly, uppercase included.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId", "serviceId", "crid", "IMI", "canonicalId", "startPercentage", "viewPercentage", "stopPercentage", "tracking");

  public KotshiStopTimeShiftRequest_StopTimeShiftContentRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(StopTimeShiftRequest.StopTimeShiftContentRequest)");
    this.trackingAdapter = moshi.adapter(TrackingRequest.class);
  }

  @Override public StopTimeShiftRequest.StopTimeShiftContentRequest fromJson(JsonReader reader) throws IOException {
    // A JSON null instead of an object returns null.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Locals start null; a key that is absent, or present with a null value, leaves its field null
    // in the result.
    String profileId = null;
    String serviceId = null;
    String crid = null;
    String imi = null;
    String canonicalId = null;
    String startPercentage = null;
    String viewPercentage = null;
    String stopPercentage = null;
    TrackingRequest tracking = null;
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // The null token must be consumed here, because nextString throws when it meets a null.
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
          crid = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          imi = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          canonicalId = reader.nextString();
          break;
        }
        case 5: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          startPercentage = reader.nextString();
          break;
        }
        case 6: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // A numeric JSON value such as 75 is read by nextString as the string "75".
          viewPercentage = reader.nextString();
          break;
        }
        case 7: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          stopPercentage = reader.nextString();
          break;
        }
        case 8: {
          // The tracking adapter handles a JSON null itself and returns null, so this case has no
          // peek check.
          tracking = trackingAdapter.fromJson(reader);
          break;
        }
        default: {
          // Names outside OPTIONS make selectName return -1; skipValue then discards the whole
          // value, even a nested object, and the loop carries on.
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Arguments must follow the constructor's parameter order; eight are Strings, so a swap would
    // compile and assign values to the wrong fields.
    return new StopTimeShiftRequest.StopTimeShiftContentRequest(profileId,serviceId,crid,imi,canonicalId,startPercentage,viewPercentage,stopPercentage,tracking);
  }

  @Override public void toJson(JsonWriter writer, StopTimeShiftRequest.StopTimeShiftContentRequest value) throws IOException {
    // A null content request is written as JSON null.
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // Key spellings match OPTIONS exactly, so fromJson reads this output back into the same
    // fields.
    writer.name("profileId");
    writer.value(value.getProfileId());
    writer.name("serviceId");
    writer.value(value.getServiceId());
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
    // A null tracking is passed on, and the nested adapter writes JSON null for it.
    trackingAdapter.toJson(writer, value.getTracking());
    writer.endObject();
  }
}
