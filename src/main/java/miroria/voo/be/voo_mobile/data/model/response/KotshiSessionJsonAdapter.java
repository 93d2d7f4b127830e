/*
 * Converts a Session to and from a JSON object whose "id" and "Playlist" keys supply its two
 * constructor arguments. The nested playlist goes to a Playlist adapter that Moshi supplies once
 * in the constructor, and both directions use that adapter.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiSessionJsonAdapter extends NamedJsonAdapter<Session> {
  /**
   * Each name's position is the case label in fromJson that handles it, so reordering the names
   * changes which field a key fills. Matching is exact, so a lowercase "playlist" is skipped as
   * unknown.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("id", "Playlist");

  private final JsonAdapter<Playlist> playlistAdapter;

  public KotshiSessionJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(Session)");
    playlistAdapter = moshi.adapter(Playlist.class);
  }

  @Override public Session fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();

    String id = null;
    Playlist playlist = null;
    // Neither field is required: a missing key leaves its value null, and a repeated key
    // overwrites the earlier value.
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() != JsonReader.Token.NULL) {
            id = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        case 1:
          playlist = playlistAdapter.fromJson(reader);
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();

    return new Session(id, playlist);
  }

  @Override public void toJson(JsonWriter writer, Session object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("id");
    writer.value(object.getId());
    writer.name("Playlist");
    playlistAdapter.toJson(writer, object.getPlaylist());
    writer.endObject();
  }
}
