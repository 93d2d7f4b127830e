/*
 * Converts a PlayerRequest to and from a JSON object with one optional "version" string, ignoring
 * any other keys on read.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiInitInfoRequest_PlayerRequestJsonAdapter extends NamedJsonAdapter<InitInfoRequest.PlayerRequest> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("version");

  public KotshiInitInfoRequest_PlayerRequestJsonAdapter() {
    super("KotshiJsonAdapter(InitInfoRequest.PlayerRequest)");
  }

  @Override
  public InitInfoRequest.PlayerRequest fromJson(JsonReader reader) throws IOException {
    // A JSON null at this position gives a null PlayerRequest.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String version = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // A null version is consumed and leaves version null, matching a missing key.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          version = reader.nextString();
          break;
        // Other names are not consumed by selectName, hence skipName then skipValue to stay in
        // step with the stream.
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();
    InitInfoRequest.PlayerRequest result = new InitInfoRequest.PlayerRequest(
        version
    );
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, InitInfoRequest.PlayerRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // With serializeNulls off, a null version drops the "version" name and the output is {}.
    writer.beginObject();
    writer.name("version");
    writer.value(value.getVersion());
    writer.endObject();
  }
}
