/*
 * Maps GenericResponse to and from a JSON object with a single string key, "msge"; reading skips
 * other keys and writing emits only that key.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link GenericResponse}.
 */
@SuppressWarnings("ALL")
public final class KotshiGenericResponseJsonAdapter
    extends NamedJsonAdapter<GenericResponse> {

  /**
   * The key is matched exactly as "msge"; a key spelled "msg" or "message" falls to the default
   * case and is dropped.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("msge");

  public KotshiGenericResponseJsonAdapter() {
    super("KotshiJsonAdapter(GenericResponse)");
  }

  @Override public GenericResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String _msge = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _msge = reader.nextString();
          }
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // An empty object {} still returns a GenericResponse, with a null message.
    return new GenericResponse(_msge);
  }

  @Override public void toJson(JsonWriter writer, GenericResponse usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("msge");
    writer.value(usage.getMsge());
    writer.endObject();
  }
}
