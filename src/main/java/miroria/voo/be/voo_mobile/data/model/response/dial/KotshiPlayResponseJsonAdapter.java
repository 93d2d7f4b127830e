/*
 * Converts PlayResponse to and from JSON through Moshi's streaming reader and writer, using a
 * single "message" field. fromJson walks one object, keeps the string it finds under that key and
 * builds a PlayResponse from it. toJson writes the same key back from getMessage. A top-level null
 * maps to null in both directions.
 */
package miroria.voo.be.voo_mobile.data.model.response.dial;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiPlayResponseJsonAdapter extends NamedJsonAdapter<PlayResponse> {

  /**
   * "message" sits at index 0, which is what selectName returns for that key, so case 0 below must
   * stay in step with this order.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("message");

  public KotshiPlayResponseJsonAdapter() {
    super("KotshiJsonAdapter(PlayResponse)");
  }

  @Override public PlayResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    // Stays null when the key is absent or only ever holds JSON null, so PlayResponse can be built
    // with a null message; a later null does not clear an earlier string.
    String jsonAdapterTemp_message = null;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            jsonAdapterTemp_message = reader.nextString();
          }
          break;
        }
        // Unknown keys are skipped together with their values, so extra fields in the payload do
        // not make parsing fail.
        default: {
          reader.skipName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();

    String message = jsonAdapterTemp_message;

    PlayResponse tempInstance = new PlayResponse(
      message
    );

    return tempInstance;
  }

  @Override public void toJson(JsonWriter writer, PlayResponse instance) throws IOException {
    if (instance == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();

    PlayResponse model_instance = instance;
    writer.name("message");
    writer.value(model_instance.getMessage());

    writer.endObject();
  }
}
