/*
 * Reads and writes a Version with a string "last_version" and a boolean "force_update", both
 * mandatory. fromJson records which keys it has seen while scanning. Once the object ends, it
 * reports every missing field in one NullPointerException, and a value of JSON null counts as
 * missing. toJson writes both keys directly with no delegate adapters.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiVersionJsonAdapter extends NamedJsonAdapter<Version> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("last_version", "force_update");

  public KotshiVersionJsonAdapter() {
    super("KotshiJsonAdapter(Version)");
  }

  @Override public Version fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();

    String lastVersion = null;
    // forceUpdate is a primitive that starts as false, so its value alone cannot tell an absent
    // key from an explicit false; hence the separate flag. lastVersion's flag is set only when a
    // non-null string is read.
    boolean lastVersionToBuild = false;
    boolean forceUpdate = false;
    boolean forceUpdateToBuild = false;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() != JsonReader.Token.NULL) {
            lastVersion = reader.nextString();
            lastVersionToBuild = true;
          } else {
            reader.nextNull();
          }
          break;
        case 1:
          if (reader.peek() != JsonReader.Token.NULL) {
            // nextBoolean throws if the value is a string such as "true" rather than a JSON
            // boolean.
            forceUpdate = reader.nextBoolean();
            forceUpdateToBuild = true;
          } else {
            reader.nextNull();
          }
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();

    // The error names properties, not JSON keys. An object with neither key reports both
    // lastVersion and forceUpdate in one message, while
    // {"last_version":"2.1","force_update":false} passes.
    StringBuilder missingProperties = null;
    if (!lastVersionToBuild) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "lastVersion" );
    }
    if (!forceUpdateToBuild) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "forceUpdate" );
    }
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    return new Version(lastVersion, forceUpdate);
  }

  @Override public void toJson(JsonWriter writer, Version object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("last_version");
    writer.value(object.getLastVersion());
    writer.name("force_update");
    writer.value(object.getForceUpdate());
    writer.endObject();
  }
}
