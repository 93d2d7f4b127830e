/*
 * Converts UpComingAirings, which wraps a single Title, to and from an object whose only
 * recognised key is "Title". The Title itself is parsed and written by the adapter Moshi returns
 * for Title.class, which is fetched once in the constructor and reused on every call.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import app.model.Title;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiUpComingAiringsJsonAdapter extends NamedJsonAdapter<UpComingAirings> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("Title");

  private final JsonAdapter<Title> titleAdapter;

  public KotshiUpComingAiringsJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(UpComingAirings)");
    titleAdapter = moshi.adapter(Title.class);
  }

  @Override public UpComingAirings fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();

    // Left null if "Title" never appears, so the result may hold no title; if the key repeats, the
    // last value wins.
    Title title = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          title = titleAdapter.fromJson(reader);
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();

    return new UpComingAirings(title);
  }

  @Override public void toJson(JsonWriter writer, UpComingAirings object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("Title");
    // Delegates even when getTitle() is null, so the Title adapter decides what a null produces.
    titleAdapter.toJson(writer, object.getTitle());
    writer.endObject();
  }
}
