/*
 * Reads and writes AutoCompleteHits as a JSON object whose "ActorsLastNameFirstArray" key holds an
 * array of hit objects. The array is handed to a list adapter obtained from Moshi for
 * List<AutoCompleteHit>, so each element goes through whatever adapter Moshi resolves for
 * AutoCompleteHit. Any other key is skipped with its value.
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
 * {@link NamedJsonAdapter} for {@link AutoCompleteHits}.
 */
@SuppressWarnings("ALL")
public final class KotshiAutoCompleteHitsJsonAdapter extends NamedJsonAdapter<AutoCompleteHits> {

  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("ActorsLastNameFirstArray");

  /**
   * Resolved once in the constructor and reused for every read and write.
   */
  private final JsonAdapter<List<AutoCompleteHit>> hitListAdapter;

  public KotshiAutoCompleteHitsJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(AutoCompleteHits)");
    this.hitListAdapter = moshi.adapter(Types.newParameterizedType(List.class, AutoCompleteHit.class));
  }

  @Override public AutoCompleteHits fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    List<AutoCompleteHit> _actorsLastNameHits = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // The list adapter consumes the entire value itself, so unlike the string fields no NULL
          // peek happens here; what a JSON null produces is up to that adapter.
          _actorsLastNameHits = hitListAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // A missing key yields an AutoCompleteHits built with a null list.
    return new AutoCompleteHits(_actorsLastNameHits);
  }

  @Override public void toJson(JsonWriter writer, AutoCompleteHits usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("ActorsLastNameFirstArray");
    hitListAdapter.toJson(writer, usage.getActorsLastNameHits());
    writer.endObject();
  }
}
