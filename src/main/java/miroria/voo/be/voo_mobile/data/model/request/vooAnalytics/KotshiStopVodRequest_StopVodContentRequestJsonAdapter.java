/*
 * Converts a StopVodRequest.StopVodContentRequest to and from a JSON object with seven string
 * fields and a nested "tracking" object. fromJson walks the keys in any order, fills local
 * variables by each key's OPTIONS index, and constructs the value once the object is closed.
 * toJson writes the same eight keys in a fixed order. The TrackingRequest adapter fetched in the
 * constructor handles the nested object both ways.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiStopVodRequest_StopVodContentRequestJsonAdapter extends NamedJsonAdapter<StopVodRequest.StopVodContentRequest> {
  /**
   * Fetched once from Moshi and used for the "tracking" value in both directions.
   */
  private final JsonAdapter<TrackingRequest> trackingAdapter;

  /**
   * A name's index here is its case label in fromJson, so "tracking" at index 7 is case 7. There
   * is no serviceId or livestreamId, so those keys are skipped. "IMI" is matched case-sensitively.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId", "crid", "IMI", "canonicalId", "startPercentage", "viewPercentage", "stopPercentage", "tracking");

  public KotshiStopVodRequest_StopVodContentRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(StopVodRequest.StopVodContentRequest)");
    this.trackingAdapter = moshi.adapter(TrackingRequest.class);
  }

  @Override public StopVodRequest.StopVodContentRequest fromJson(JsonReader reader) throws IOException {
    // A JSON null for the whole object results in null.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // An absent key leaves its field null, so {} yields a request with all eight fields null.
    String profileId = null;
    String crid = null;
    String imi = null;
    String canonicalId = null;
    String startPercentage = null;
    String viewPercentage = null;
    String stopPercentage = null;
    TrackingRequest tracking = null;
    while (reader.hasNext()) {
      // A duplicate key replaces the earlier value.
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // The explicit null is consumed so that nextString, which throws on null, is not
          // reached.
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
          imi = reader.nextString();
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
          startPercentage = reader.nextString();
          break;
        }
        case 5: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextString accepts numbers too: "viewPercentage": 50 is stored as "50".
          viewPercentage = reader.nextString();
          break;
        }
        case 6: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          stopPercentage = reader.nextString();
          break;
        }
        case 7: {
          // The nested adapter returns null for a JSON null, so there is no peek check.
          tracking = trackingAdapter.fromJson(reader);
          break;
        }
        default: {
          // selectName gives -1 for unknown names, whose value is skipped as a whole.
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Arguments must follow the constructor's parameter order; seven are Strings, so a swap would
    // compile but fill the wrong fields.
    return new StopVodRequest.StopVodContentRequest(profileId,crid,imi,canonicalId,startPercentage,viewPercentage,stopPercentage,tracking);
  }

  @Override public void toJson(JsonWriter writer, StopVodRequest.StopVodContentRequest value) throws IOException {
    // A null value is written as JSON null.
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // Keys use the same spelling as OPTIONS, so fromJson restores this output into the same
    // fields.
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
    writer.name("viewPercentage");
    writer.value(value.getViewPercentage());
    writer.name("stopPercentage");
    writer.value(value.getStopPercentage());
    writer.name("tracking");
    trackingAdapter.toJson(writer, value.getTracking());
    writer.endObject();
  }
}
