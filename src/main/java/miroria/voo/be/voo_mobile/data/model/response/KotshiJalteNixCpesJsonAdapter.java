/*
 * Reads and writes the JalteNixCpes envelope as a JSON object with one recognized key, "Cpes". Its
 * value goes to the JaltenixCpe adapter that Moshi resolves in the constructor. Reading turns a
 * JSON null into null and skips any other key, and writing emits only that key.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * Envelope whose "Cpes" key holds a single JaltenixCpe object, not an array.
 */
public final class KotshiJalteNixCpesJsonAdapter extends NamedJsonAdapter<JalteNixCpes> {
  /**
   * selectName returns the position in this table, so "Cpes" at index 0 is what case 0 in fromJson
   * stores.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("Cpes");

  private final JsonAdapter<JaltenixCpe> jaltenixCpeAdapter;

  public KotshiJalteNixCpesJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(JalteNixCpes)");
    this.jaltenixCpeAdapter = moshi.adapter(JaltenixCpe.class);
  }

  /**
   * A missing "Cpes" key leaves cpes null but still builds an envelope; a repeated key keeps the
   * last value read.
   */
  @Override public JalteNixCpes fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    JaltenixCpe cpes = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
              cpes    = jaltenixCpeAdapter.fromJson(reader);
              break;
            }
          case -1: {
            reader.skipName();
            reader.skipValue();
            continue;
          }
          default:
            break;
        }
      }
      reader.endObject();
      return new JalteNixCpes(cpes);
  }

  /**
   * "Cpes" is written even when getCpes() is null, and the nested adapter then decides how that
   * null appears.
   */
  @Override public void toJson(JsonWriter writer, JalteNixCpes value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
      writer.name("Cpes");
      jaltenixCpeAdapter.toJson(writer, value.getCpes());
    writer.endObject();
  }
}
