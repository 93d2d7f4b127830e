/*
 * Converts PlayTimeShiftRequest.PlayTimeShiftContentRequest to and from JSON: six string keys are
 * read and written inline, and a tracking object is handed to the TrackingRequest adapter that
 * Moshi supplies at construction. No key is required, so an empty object {} yields an instance
 * with every field null. Reading accepts keys in any order and ignores unknown ones; writing emits
 * all seven keys in OPTIONS order.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * Maps PlayTimeShiftRequest.PlayTimeShiftContentRequest; every field is optional on read.
 */
public final class KotshiPlayTimeShiftRequest_PlayTimeShiftContentRequestJsonAdapter extends NamedJsonAdapter<PlayTimeShiftRequest.PlayTimeShiftContentRequest> {
  /**
   * Each switch case in fromJson is the index of its key here; the JSON key is "IMI", while the
   * local is iMI and the getter is getImi.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId", "serviceId", "crid", "IMI", "canonicalId", "startPercentage", "tracking");

  private final JsonAdapter<TrackingRequest> trackingAdapter;

  public KotshiPlayTimeShiftRequest_PlayTimeShiftContentRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(PlayTimeShiftRequest.PlayTimeShiftContentRequest)");
    this.trackingAdapter = moshi.adapter(TrackingRequest.class);
  }

  @Override public PlayTimeShiftRequest.PlayTimeShiftContentRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String profileId = null;
    String serviceId = null;
    String crid = null;
    String iMI = null;
    String canonicalId = null;
    String startPercentage = null;
    TrackingRequest tracking = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // An explicit null is consumed and ignored, so it cannot clear a value set by an earlier
          // duplicate of the same key; a later non-null duplicate overwrites it.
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
          iMI = reader.nextString();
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
          // startPercentage is kept as a string; Moshi's nextString also accepts a JSON number, so
          // 25 is read as "25", while a boolean or object makes it throw.
          startPercentage = reader.nextString();
          break;
        }
        case 6: {
          // tracking gets no null check here; the delegated adapter receives the token, null or
          // not, and its result is stored as it is.
          tracking = trackingAdapter.fromJson(reader);
          break;
        }
        default: {
          // selectName returns -1 without consuming an unrecognised name, so both the name and its
          // value, however deeply nested, are skipped.
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    return new PlayTimeShiftRequest.PlayTimeShiftContentRequest(profileId, serviceId, crid, iMI, canonicalId, startPercentage, tracking);
  }

  @Override public void toJson(JsonWriter writer, PlayTimeShiftRequest.PlayTimeShiftContentRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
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
    writer.name("tracking");
    trackingAdapter.toJson(writer, value.getTracking());
    writer.endObject();
  }
}
