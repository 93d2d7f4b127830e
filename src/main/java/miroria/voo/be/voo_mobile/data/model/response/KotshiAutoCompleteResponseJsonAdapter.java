/*
 * Converts AutoCompleteResponse to and from a JSON object with three string keys and a nested
 * "hits" object. Reading fills one local per key and calls the constructor once the object ends,
 * delegating the nested object to the AutoCompleteHits adapter Moshi provides. Writing emits all
 * four keys in a fixed order, whatever order they arrived in.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link AutoCompleteResponse}.
 */
@SuppressWarnings("ALL")
public final class KotshiAutoCompleteResponseJsonAdapter
    extends NamedJsonAdapter<AutoCompleteResponse> {

  /**
   * Each name's index is its switch case: "sessionId" is 0 and "hits" is 3, so reordering this
   * list without the cases would store values in the wrong fields.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("sessionId", "trackId", "query", "hits");

  private final JsonAdapter<AutoCompleteHits> hitsAdapter;

  public KotshiAutoCompleteResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(AutoCompleteResponse)");
    this.hitsAdapter = moshi.adapter(AutoCompleteHits.class);
  }

  @Override public AutoCompleteResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String _sessionId = null;
    String _trackId = null;
    String _query = null;
    AutoCompleteHits _hits = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // A null token has to be consumed explicitly, because nextString throws on it; this path
          // leaves the field null.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _sessionId = reader.nextString();
          }
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _trackId = reader.nextString();
          }
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _query = reader.nextString();
          }
          break;
        }
        case 3: {
          _hits = hitsAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Keys absent from the input leave their argument null; for {"query":"ab"} the result has only
    // query set.
    return new AutoCompleteResponse(_sessionId, _trackId, _query, _hits);
  }

  @Override public void toJson(JsonWriter writer, AutoCompleteResponse usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("sessionId");
    writer.value(usage.getSessionIdList());
    writer.name("trackId");
    writer.value(usage.getTrackIdList());
    writer.name("query");
    writer.value(usage.getQuery());
    writer.name("hits");
    // A null hits value is passed to the nested adapter rather than handled here, so that adapter
    // decides what is written.
    hitsAdapter.toJson(writer, usage.getHits());
    writer.endObject();
  }
}
