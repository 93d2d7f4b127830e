/*
 * Converts a BookRecordingRequest.BookRecordingContentRequest to and from a JSON object of nine
 * string fields (profileId, serviceId, livestreamId, crid, IMI, canonicalId, seriesId, startTime,
 * endTime) plus a nested "tracking" object handled by a Moshi TrackingRequest adapter. fromJson
 * collects the values into locals while walking the object, then passes all ten to the constructor
 * in one call, and toJson writes the same keys in the same order. No property is required, so
 * absent, null or unknown keys cause no error here.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiBookRecordingRequest_BookRecordingContentRequestJsonAdapter
    extends NamedJsonAdapter<BookRecordingRequest.BookRecordingContentRequest> {
  /**
   * A key's position in this list is its case number in fromJson. selectName matches names
   * exactly, so "IMI" must arrive in upper case; "imi" would fall to the default branch and be
   * skipped.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId", "serviceId", "livestreamId", "crid", "IMI", "canonicalId", "seriesId", "startTime", "endTime", "tracking");

  private final JsonAdapter<TrackingRequest> trackingAdapter;

  public KotshiBookRecordingRequest_BookRecordingContentRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(BookRecordingRequest.BookRecordingContentRequest)");
    // Fetched once from the given Moshi and reused for every nested tracking value.
    this.trackingAdapter = moshi.adapter(TrackingRequest.class);
  }

  @Override public BookRecordingRequest.BookRecordingContentRequest fromJson(JsonReader reader)
      throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Every local starts as null, so any key missing from the input reaches the constructor as
    // null.
    String profileIdRequest = null;
    String serviceIdRequest = null;
    String livestreamIdRequest = null;
    String cridRequest = null;
    String imiRequest = null;
    String canonicalIdRequest = null;
    String seriesIdRequest = null;
    // startTime and endTime are held as strings; Moshi's nextString also accepts a JSON number and
    // returns its text.
    String startTimeRequest = null;
    String endTimeRequest = null;
    TrackingRequest trackingRequest = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          profileIdRequest = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          serviceIdRequest = reader.nextString();
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          livestreamIdRequest = reader.nextString();
          }
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          cridRequest = reader.nextString();
          }
          break;
        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          imiRequest = reader.nextString();
          }
          break;
        case 5:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          canonicalIdRequest = reader.nextString();
          }
          break;
        case 6:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          seriesIdRequest = reader.nextString();
          }
          break;
        case 7:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          startTimeRequest = reader.nextString();
          }
          break;
        case 8:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          endTimeRequest = reader.nextString();
          }
          break;
        case 9:
          // tracking is delegated whole to trackingAdapter, which must consume the entire nested
          // value for the loop to resume at the next key.
          trackingRequest = trackingAdapter.fromJson(reader);
          break;
        default:
          // Unrecognised keys are skipped with their values, so extra properties from a newer
          // payload do not break reading.
          reader.skipName();
          reader.skipValue();
          break;
      }
    }
    reader.endObject();
    // Arguments are passed by position, so their order must match the constructor's parameters;
    // swapping two String arguments would still compile and silently exchange the values.
    BookRecordingRequest.BookRecordingContentRequest result = new BookRecordingRequest.BookRecordingContentRequest(
        profileIdRequest,
        serviceIdRequest,
        livestreamIdRequest,
        cridRequest,
        imiRequest,
        canonicalIdRequest,
        seriesIdRequest,
        startTimeRequest,
        endTimeRequest,
        trackingRequest
    );
    return result;
  }

  @Override public void toJson(JsonWriter writer, BookRecordingRequest.BookRecordingContentRequest value)
      throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // The key names here must equal those in OPTIONS for a written object to read back into the
    // same fields.
    writer.beginObject();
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
    writer.name("seriesId");
    writer.value(value.getSeriesId());
    writer.name("startTime");
    writer.value(value.getStartTime());
    writer.name("endTime");
    writer.value(value.getEndTime());
    writer.name("tracking");
    // The nested tracking object is written by the same adapter that reads it.
    trackingAdapter.toJson(writer, value.getTracking());
    writer.endObject();
  }
}
