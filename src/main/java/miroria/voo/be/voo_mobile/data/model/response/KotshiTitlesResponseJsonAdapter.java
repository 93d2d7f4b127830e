/*
 * Maps a TitlesResponse to and from a JSON object with a single "Titles" key. That key's value is
 * passed whole to the TitleList adapter fetched from Moshi in the constructor. Other keys are
 * skipped on read, and a missing "Titles" yields a response holding null titles rather than an
 * error.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import app.recording.model.TitleList;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiTitlesResponseJsonAdapter extends NamedJsonAdapter<TitlesResponse> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("Titles");

  private final JsonAdapter<TitleList> titleListAdapter;

  public KotshiTitlesResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(TitlesResponse)");
    titleListAdapter = moshi.adapter(TitleList.class);
  }

  @Override public TitlesResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();

    // Stays null when the key is absent; when the key is present, whatever the TitleList adapter
    // returns is kept, null included.
    TitleList titles = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          titles = titleListAdapter.fromJson(reader);
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();

    return new TitlesResponse(titles);
  }

  @Override public void toJson(JsonWriter writer, TitlesResponse object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("Titles");
    // The key is written even when getTitles() is null; whether that pair appears then depends on
    // the writer's serializeNulls setting.
    titleListAdapter.toJson(writer, object.getTitles());
    writer.endObject();
  }
}
