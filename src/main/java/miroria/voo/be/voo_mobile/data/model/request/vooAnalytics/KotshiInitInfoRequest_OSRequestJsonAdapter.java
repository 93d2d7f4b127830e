/*
 * Converts an OSRequest to and from a flat JSON object of three optional strings, "OS",
 * "OSversion" and "language". fromJson collects each into a local, ignores unknown keys, and calls
 * the constructor once the object is closed; toJson writes the three in a fixed order. No field is
 * required, so {} reads as an OSRequest with all three null.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiInitInfoRequest_OSRequestJsonAdapter extends NamedJsonAdapter<InitInfoRequest.OSRequest> {
  /**
   * Case labels 0, 1 and 2 in fromJson follow this order, and matching is exact, so a key spelled
   * "os" is skipped as unknown.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("OS","OSversion","language");

  public KotshiInitInfoRequest_OSRequestJsonAdapter() {
    super("KotshiJsonAdapter(InitInfoRequest.OSRequest)");
  }

  @Override
  public InitInfoRequest.OSRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String OS = null;
    String OSversion = null;
    String language = null;
    while (reader.hasNext()) {
      // A key repeated in the input overwrites the earlier value, so {"OS":"a","OS":"b"} gives OS
      // "b".
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          OS = reader.nextString();
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          OSversion = reader.nextString();
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          language = reader.nextString();
          break;
        // A result of -1 means the name is still pending, so skipName is needed before skipValue.
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();
    InitInfoRequest.OSRequest result = new InitInfoRequest.OSRequest(
        OS,
        OSversion,
        language
    );
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, InitInfoRequest.OSRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // Keys are written in the same order as OPTIONS; a null field is passed to writer.value, which
    // writes a JSON null or drops the pair depending on the writer's serializeNulls setting.
    writer.beginObject();
    writer.name("OS");
    writer.value(value.getOS());
    writer.name("OSversion");
    writer.value(value.getOSversion());
    writer.name("language");
    writer.value(value.getLanguage());
    writer.endObject();
  }
}
