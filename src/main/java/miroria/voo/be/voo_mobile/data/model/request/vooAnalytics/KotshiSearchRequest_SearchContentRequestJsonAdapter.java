/*
 * Converts the content of a SearchRequest to and from a JSON object with the optional strings
 * profileId and searchString and a nested "tracking" object. Tracking goes through the
 * TrackingRequest adapter fetched from Moshi in the constructor. Reading accepts any key order,
 * skips unknown keys and never fails on a missing key. Writing emits the three keys in a fixed
 * order.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiSearchRequest_SearchContentRequestJsonAdapter extends NamedJsonAdapter<SearchRequest.SearchContentRequest> {
  private final JsonAdapter<TrackingRequest> trackingRequestAdapter;

  /**
   * Indices 0 to 2 line up with the switch cases in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
     "profileId",
     "searchString",
     "tracking");

  public KotshiSearchRequest_SearchContentRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(SearchRequest.SearchContentRequest)");
    this.trackingRequestAdapter = moshi.adapter(TrackingRequest.class);
  }

  @Override public SearchRequest.SearchContentRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String string$profileId = null;
    String string$searchString = null;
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
            // A JSON null is consumed with nextNull so that the reader moves past it, and the
            // field stays null.
            string$searchString = reader.nextString();
          } else reader.nextNull();
          break;
        case 2:
          tracking = trackingRequestAdapter.fromJson(reader);
          break;
        case -1:
          // unknown name: skip it and its value
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // Each of the three arguments is null when its key was absent or null.
    return new SearchRequest.SearchContentRequest(string$profileId, string$searchString, tracking);
  }

  @Override public void toJson(JsonWriter writer, SearchRequest.SearchContentRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("profileId");
    writer.value(value.getProfileId());
    writer.name("searchString");
    writer.value(value.getSearchString());
    writer.name("tracking");
    // Tracking is handed to its adapter even when it is null, so that adapter decides how a null
    // is written.
    trackingRequestAdapter.toJson(writer, value.getTracking());
    writer.endObject();
  }
}
