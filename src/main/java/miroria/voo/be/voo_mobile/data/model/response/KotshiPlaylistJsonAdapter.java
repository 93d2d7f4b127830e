/*
 * Converts between Playlist objects and JSON objects keyed "id", "Channel" and "Asset", passing
 * the nested channel and asset list to adapters taken from Moshi at construction. fromJson reads
 * keys in any order, skips unknown ones and builds the Playlist only after the object closes.
 * toJson writes the three keys back in a fixed order.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import app.model.ChannelData;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link Playlist}.
 */
public final class KotshiPlaylistJsonAdapter extends NamedJsonAdapter<Playlist> {
  private final JsonAdapter<ChannelData> channelAdapter;
  private final JsonAdapter<List<Asset>> assetsAdapter;

  /**
   * Option indices 0, 1 and 2 match the switch cases in fromJson, so reordering these names
   * changes which field each key fills.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("id", "Channel", "Asset");

  public KotshiPlaylistJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(Playlist)");
    this.channelAdapter = moshi.adapter(ChannelData.class);
    this.assetsAdapter = moshi.adapter(Types.newParameterizedType(List.class, Asset.class));
  }

  @SuppressWarnings("ConstantConditions")
  @Override public Playlist fromJson(JsonReader reader) throws IOException {
    // A JSON null yields a null Playlist instead of an object.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    String id = null;
    ChannelData channel = null;
    List<Asset> assets = null;

    reader.beginObject();
    while(reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // An explicit null for "id" is consumed and leaves id null; any other token must be a
          // string, or nextString throws.
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            id = reader.nextString();
          }
          break;
        }
        case 1: {
          channel = this.channelAdapter.fromJson(reader);
          break;
        }
        case 2: {
          assets = this.assetsAdapter.fromJson(reader);
          break;
        }
        // selectName returns -1 for names not in OPTIONS; both the name and its value must be
        // skipped to keep the reader aligned on the next key.
        case -1: {
          // Unknown name, skip it.
          reader.skipName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();

    // Keys absent from the JSON reach the constructor as null.
    Playlist result = new Playlist (
        id,
        channel,
        assets
    );
    return result;
  }

  @Override public void toJson(JsonWriter writer, Playlist object) throws IOException {
    // A null Playlist is written as JSON null, mirroring fromJson.
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("id"); writer.value(object.getId());
    writer.name("Channel"); channelAdapter.toJson(writer, object.getChannel());
    writer.name("Asset"); assetsAdapter.toJson(writer, object.getAssetList());
    writer.endObject();
  }
}
