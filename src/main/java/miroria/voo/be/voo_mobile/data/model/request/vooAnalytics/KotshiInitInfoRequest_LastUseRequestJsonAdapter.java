/*
 * Converts a LastUseRequest to and from a JSON object holding one optional "profileId" string.
 * fromJson matches each name against OPTIONS and builds the value only after the closing brace,
 * while toJson writes the same single name back.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiInitInfoRequest_LastUseRequestJsonAdapter extends NamedJsonAdapter<InitInfoRequest.LastUseRequest> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profileId");

  public KotshiInitInfoRequest_LastUseRequestJsonAdapter() {
    super("KotshiJsonAdapter(InitInfoRequest.LastUseRequest)");
  }

  @Override
  public InitInfoRequest.LastUseRequest fromJson(JsonReader reader) throws IOException {
    // A JSON null in place of the object yields a null LastUseRequest rather than one with a null
    // profileId.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String profileId = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // An explicit null is consumed and leaves profileId null, the same result as an absent
          // key.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          profileId = reader.nextString();
          break;
        // selectName returns -1 for an unknown name without consuming it, so the name must be
        // skipped before its value.
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();
    InitInfoRequest.LastUseRequest result = new InitInfoRequest.LastUseRequest(
        profileId
    );
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, InitInfoRequest.LastUseRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("profileId");
    writer.value(value.getProfileId());
    writer.endObject();
  }
}
