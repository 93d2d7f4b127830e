/*
 * Converts the content of a StartLiveRequest to and from a JSON object made of seven optional
 * string keys and a nested "tracking" object. The constructor fetches the TrackingRequest adapter
 * from Moshi once, and both directions use it for "tracking". No key is required: absent or null
 * strings stay null and unknown keys are skipped. A JSON null for the whole object reads as null,
 * and toJson writes every key in the same order as OPTIONS.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiStartLiveRequest_StartLiveContentRequestJsonAdapter extends NamedJsonAdapter<StartLiveRequest.StartLiveContentRequest> {
  private final JsonAdapter<TrackingRequest> trackingRequestAdapter;

  /**
   * An option's position is its case number in fromJson: "IMI" is 4 and "tracking" is 7. Names are
   * matched exactly, so "imi" would fall to the unknown-key branch.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
     "profileId",
     "serviceId",
     "livestreamId",
     "crid",
     "IMI",
     "canonicalId",
     "startPercentage",
     "tracking");

  public KotshiStartLiveRequest_StartLiveContentRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(StartLiveRequest.StartLiveContentRequest)");
    this.trackingRequestAdapter = moshi.adapter(TrackingRequest.class);
  }

  @Override public StartLiveRequest.StartLiveContentRequest fromJson(JsonReader reader)
      throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String string$profileId = null;
    String string$serviceId = null;
    String string$livestreamId = null;
    String string$crid = null;
    // This holds the value of the "IMI" key and is passed to the constructor fifth, which matches
    // getImi in toJson.
    String string$imi = null;
    String string$canonicalId = null;
    String string$startPercentage = null;
    TrackingRequest tracking = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() != JsonReader.Token.NULL) {
            string$profileId = reader.nextString();
          } else reader.nextNull();
          break;
        case 1:
          if (reader.peek() != JsonReader.Token.NULL) {
            string$serviceId = reader.nextString();
          } else reader.nextNull();
          break;
        case 2:
          if (reader.peek() != JsonReader.Token.NULL) {
            string$livestreamId = reader.nextString();
          } else reader.nextNull();
          break;
        case 3:
          if (reader.peek() != JsonReader.Token.NULL) {
            string$crid = reader.nextString();
          } else reader.nextNull();
          break;
        case 4:
          if (reader.peek() != JsonReader.Token.NULL) {
            string$imi = reader.nextString();
          } else reader.nextNull();
          break;
        case 5:
          if (reader.peek() != JsonReader.Token.NULL) {
            string$canonicalId = reader.nextString();
          } else reader.nextNull();
          break;
        case 6:
          if (reader.peek() != JsonReader.Token.NULL) {
            // startPercentage is kept as a string. nextString turns a JSON number such as 42 into
            // "42", and toJson then writes it back as the string "42", not as a number.
            string$startPercentage = reader.nextString();
          } else reader.nextNull();
          break;
        case 7:
          // The tracking adapter reads the whole nested value, including a JSON null.
          tracking = trackingRequestAdapter.fromJson(reader);
          break;
        case -1:
          // unknown name: skip it and its value
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // The argument order must match the constructor's parameters, and any value may be null.
    return new StartLiveRequest.StartLiveContentRequest(string$profileId, string$serviceId,
        string$livestreamId, string$crid, string$imi, string$canonicalId, string$startPercentage,
        tracking);
  }

  @Override public void toJson(JsonWriter writer, StartLiveRequest.StartLiveContentRequest value)
      throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("profileId");
    writer.value(value.getProfileId());
    writer.name("serviceId");
    writer.value(value.getServiceId());
    writer.name("livestreamId");
    writer.value(value.getLivestreamId());
    writer.name("crid");
    writer.value(value.getCrid());
    // The key written is "IMI", the same spelling that fromJson matches, so the output reads back
    // into the same field.
    writer.name("IMI");
    writer.value(value.getImi());
    writer.name("canonicalId");
    writer.value(value.getCanonicalId());
    writer.name("startPercentage");
    writer.value(value.getStartPercentage());
    writer.name("tracking");
    // Tracking is handed to its adapter even when it is null, so that adapter decides how a null
    // is written.
    trackingRequestAdapter.toJson(writer, value.getTracking());
    writer.endObject();
  }
}
