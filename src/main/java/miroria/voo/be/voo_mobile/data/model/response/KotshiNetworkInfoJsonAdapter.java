/*
 * Converts NetworkInfo to and from a JSON object with three string keys, "ip", "hostname" and
 * "org". Reading fills a local per key, skips any other key with its value, and builds NetworkInfo
 * once the object is closed; writing emits the three keys in the same order.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link NetworkInfo}.
 */
@SuppressWarnings("ALL")
public final class KotshiNetworkInfoJsonAdapter
    extends NamedJsonAdapter<NetworkInfo> {

  /**
   * The third key, "org", is stored as organization: index 2 here is case 2 below and the third
   * constructor argument.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("ip", "hostname", "org");

  public KotshiNetworkInfoJsonAdapter() {
    super("KotshiJsonAdapter(NetworkInfo)");
  }

  @Override public NetworkInfo fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String _ip = null;
    String _hostname = null;
    String _organization = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _ip = reader.nextString();
          }
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _hostname = reader.nextString();
          }
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _organization = reader.nextString();
          }
          break;
        }
        default: {
          // For {"ip":"a","city":"b"} the unknown "city" name and value are both skipped, leaving
          // hostname and organization null.
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    return new NetworkInfo(_ip, _hostname, _organization);
  }

  @Override public void toJson(JsonWriter writer, NetworkInfo usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("ip");
    writer.value(usage.getIp());
    writer.name("hostname");
    writer.value(usage.getHostname());
    writer.name("org");
    // A null getter result is written as JSON null, or the pair is left out when the writer does
    // not serialize nulls.
    writer.value(usage.getOrganization());
    writer.endObject();
  }
}
