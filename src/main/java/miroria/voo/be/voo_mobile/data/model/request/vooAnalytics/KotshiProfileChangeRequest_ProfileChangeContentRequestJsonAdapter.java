/*
 * Converts ProfileChangeRequest.ProfileChangeContentRequest to and from a JSON object with two
 * optional strings, profileId and sessionId. fromJson reads them in any order and ignores unknown
 * keys, and toJson writes both keys every time.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * Maps ProfileChangeRequest.ProfileChangeContentRequest; both fields are optional on read.
 */
public final class KotshiProfileChangeRequest_ProfileChangeContentRequestJsonAdapter extends NamedJsonAdapter<ProfileChangeRequest.ProfileChangeContentRequest> {
  /**
   * Index 0 is profileId and index 1 is sessionId, matching the case labels in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId", "sessionId");

  public KotshiProfileChangeRequest_ProfileChangeContentRequestJsonAdapter() {
    super("KotshiJsonAdapter(ProfileChangeRequest.ProfileChangeContentRequest)");
  }

  @Override public ProfileChangeRequest.ProfileChangeContentRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String profileId = null;
    String sessionId = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // A JSON null is consumed and ignored, so an absent key and {"profileId":null} both give
          // a null profileId.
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
          sessionId = reader.nextString();
          break;
        }
        default: {
          // selectName leaves an unknown key unread, so its name is skipped before its value.
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    return new ProfileChangeRequest.ProfileChangeContentRequest(profileId, sessionId);
  }

  @Override public void toJson(JsonWriter writer, ProfileChangeRequest.ProfileChangeContentRequest value) throws IOException {
    // A null instance is written as a bare JSON null, not as an object with null fields.
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("profileId");
    writer.value(value.getProfileId());
    writer.name("sessionId");
    writer.value(value.getSessionId());
    writer.endObject();
  }
}
