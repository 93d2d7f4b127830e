/*
 * Converts LiveSurfingRequest's nested content object to and from a JSON object with a single
 * optional "profileId" string, skipping any other keys on read.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiLiveSurfingRequest_LiveSurfingRequestContentRequestJsonAdapter extends NamedJsonAdapter<LiveSurfingRequest.LiveSurfingRequestContentRequest> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId");

  public KotshiLiveSurfingRequest_LiveSurfingRequestContentRequestJsonAdapter() {
    super("KotshiJsonAdapter(LiveSurfingRequest.LiveSurfingRequestContentRequest)");
  }

  @Override
  public LiveSurfingRequest.LiveSurfingRequestContentRequest fromJson(JsonReader reader) throws IOException {
    // A null token returns null, so a null content member stays null when this adapter is the one
    // Moshi supplies.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String profileId = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // A null profileId and an absent one are treated alike, and both give null.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          profileId = reader.nextString();
          break;
        // skipName consumes the name that selectName left in place, and skipValue then discards
        // its value, nested structures included.
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();
    LiveSurfingRequest.LiveSurfingRequestContentRequest result = new LiveSurfingRequest.LiveSurfingRequestContentRequest(
        profileId
    );
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, LiveSurfingRequest.LiveSurfingRequestContentRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // The object always carries the "profileId" name, subject to the writer's null handling.
    writer.beginObject();
    writer.name("profileId");
    writer.value(value.getProfileId());
    writer.endObject();
  }
}
