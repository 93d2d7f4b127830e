/*
 * Converts Asset to and from a JSON object whose only recognized key is "Value", read and written
 * as a string; a JSON null in place of the object becomes a null Asset, and a null Asset is
 * written as JSON null.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link Asset}.
 */
@SuppressWarnings("ALL")
public final class KotshiAssetJsonAdapter extends NamedJsonAdapter<Asset> {

  /**
   * Key matching is exact and case-sensitive, so for {"value":"x"} selectName returns -1, the pair
   * is skipped and the Asset gets a null value.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("Value");

  public KotshiAssetJsonAdapter() {
    super("KotshiJsonAdapter(Asset)");
  }

  @Override public Asset fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String _value = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _value = reader.nextString();
          }
          break;
        }
        default: {
          // selectName consumes no name when it returns -1, so the name has to be skipped before
          // its value.
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    return new Asset(_value);
  }

  @Override public void toJson(JsonWriter writer, Asset usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("Value");
    writer.value(usage.getValue());
    writer.endObject();
  }
}
