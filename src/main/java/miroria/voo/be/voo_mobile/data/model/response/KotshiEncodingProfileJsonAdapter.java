/*
 * Reads and writes EncodingProfile as a JSON object whose "EncodingProfile" key holds an array of
 * strings, handled by a List<String> adapter resolved from Moshi in the constructor; the wrapper
 * type and its field share that key name.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link EncodingProfile}.
 */
@SuppressWarnings("ALL")
public final class KotshiEncodingProfileJsonAdapter
    extends NamedJsonAdapter<EncodingProfile> {

  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("EncodingProfile");

  /**
   * Built with Types.newParameterizedType so Moshi sees the element type String, which a lookup by
   * the raw List class would not carry.
   */
  private final JsonAdapter<List<String>> stringListAdapter;

  public KotshiEncodingProfileJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(EncodingProfile)");
    this.stringListAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class));
  }

  @Override public EncodingProfile fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    List<String> _encodingProfile = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // For {"EncodingProfile":["a","b"]} this yields the list [a, b]; the list adapter
          // consumes the whole array.
          _encodingProfile = stringListAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // A missing key produces an EncodingProfile with a null list, not an empty one.
    return new EncodingProfile(_encodingProfile);
  }

  @Override public void toJson(JsonWriter writer, EncodingProfile usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("EncodingProfile");
    stringListAdapter.toJson(writer, usage.getEncodingProfile());
    writer.endObject();
  }
}
