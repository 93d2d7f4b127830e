/*
 * Converts a NewSessionContentRequest to and from a JSON object with two optional strings,
 * "profileId" and "sessionId". fromJson reads them into locals in any order, treats null values as
 * absent, ignores unknown keys, and builds the object after the closing brace; toJson writes
 * profileId, then sessionId.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiNewSessionRequest_NewSessionContentRequestJsonAdapter extends NamedJsonAdapter<NewSessionRequest.NewSessionContentRequest> {
  /**
   * "profileId" maps to case 0 and "sessionId" to case 1.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId","sessionId");

  public KotshiNewSessionRequest_NewSessionContentRequestJsonAdapter() {
    super("KotshiJsonAdapter(NewSessionRequest.NewSessionContentRequest)");
  }

  @Override
  public NewSessionRequest.NewSessionContentRequest fromJson(JsonReader reader) throws IOException {
    // A null in place of the object returns null.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String profileId = null;
    String sessionId = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // A null profileId leaves the local null, the same as having no key.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          profileId = reader.nextString();
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          sessionId = reader.nextString();
          break;
        // Unrecognised names stay unconsumed after selectName, so skipName must come before
        // skipValue.
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();
    NewSessionRequest.NewSessionContentRequest result = new NewSessionRequest.NewSessionContentRequest(
        profileId,
        sessionId
    );
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, NewSessionRequest.NewSessionContentRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // Both keys are always emitted by name; what a null value produces depends on the writer's
    // serializeNulls setting.
    writer.beginObject();
    writer.name("profileId");
    writer.value(value.getProfileId());
    writer.name("sessionId");
    writer.value(value.getSessionId());
    writer.endObject();
  }
}
