/*
 * Maps AutoCompleteHit to and from a JSON object with one string key, "hit"; other keys are
 * skipped on reading, and a null hit object is read and written as JSON null.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link AutoCompleteHit}.
 */
@SuppressWarnings("ALL")
public final class KotshiAutoCompleteHitJsonAdapter extends NamedJsonAdapter<AutoCompleteHit> {

  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("hit");

  public KotshiAutoCompleteHitJsonAdapter() {
    super("KotshiJsonAdapter(AutoCompleteHit)");
  }

  @Override public AutoCompleteHit fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String _hit = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // An explicit null for "hit" is consumed but leaves _hit null, the same result as when
          // the key is absent.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _hit = reader.nextString();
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
    // If "hit" appears twice, the last value read wins because each match overwrites _hit.
    return new AutoCompleteHit(_hit);
  }

  @Override public void toJson(JsonWriter writer, AutoCompleteHit usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("hit");
    writer.value(usage.getHit());
    writer.endObject();
  }
}
