package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import o.a.a.b;

public final class KotshiBookRecordingRequest_BookRecordingContentRequestJsonAdapter
    extends b<BookRecordingRequest.BookRecordingContentRequest> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId", "serviceId", "livestreamId", "crid", "IMI", "canonicalId", "seriesId", "startTime", "endTime", "tracking");

  private final JsonAdapter<TrackingRequest> trackingAdapter;

  public KotshiBookRecordingRequest_BookRecordingContentRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(BookRecordingRequest.BookRecordingContentRequest)");
    this.trackingAdapter = moshi.adapter(TrackingRequest.class);
  }

  @Override public BookRecordingRequest.BookRecordingContentRequest fromJson(JsonReader reader)
      throws IOException {
    if (reader.y() == JsonReader.Token.NULL) {
      return reader.u();
    }
    reader.c();
    String profileIdRequest = null;
    String serviceIdRequest = null;
    String livestreamIdRequest = null;
    String cridRequest = null;
    String imiRequest = null;
    String canonicalIdRequest = null;
    String seriesIdRequest = null;
    String startTimeRequest = null;
    String endTimeRequest = null;
    TrackingRequest trackingRequest = null;
    while (reader.m()) {
      switch (reader.D(OPTIONS)) {
        case 0:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          profileIdRequest = reader.w();
          }
          break;
        case 1:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          serviceIdRequest = reader.w();
          }
          break;
        case 2:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          livestreamIdRequest = reader.w();
          }
          break;
        case 3:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          cridRequest = reader.w();
          }
          break;
        case 4:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          imiRequest = reader.w();
          }
          break;
        case 5:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          canonicalIdRequest = reader.w();
          }
          break;
        case 6:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          seriesIdRequest = reader.w();
          }
          break;
        case 7:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          startTimeRequest = reader.w();
          }
          break;
        case 8:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          endTimeRequest = reader.w();
          }
          break;
        case 9:
          trackingRequest = trackingAdapter.fromJson(reader);
          break;
        default:
          reader.t();
          reader.N();
          break;
      }
    }
    reader.h();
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
      writer.r();
      return;
    }
    writer.c();
    writer.q("profileId");
    writer.M(value.getProfileId());
    writer.q("serviceId");
    writer.M(value.getServiceId());
    writer.q("livestreamId");
    writer.M(value.getLivestreamId());
    writer.q("crid");
    writer.M(value.getCrid());
    writer.q("IMI");
    writer.M(value.getImi());
    writer.q("canonicalId");
    writer.M(value.getCanonicalId());
    writer.q("seriesId");
    writer.M(value.getSeriesId());
    writer.q("startTime");
    writer.M(value.getStartTime());
    writer.q("endTime");
    writer.M(value.getEndTime());
    writer.q("tracking");
    trackingAdapter.toJson(writer, value.getTracking());
    writer.i();
  }
}
