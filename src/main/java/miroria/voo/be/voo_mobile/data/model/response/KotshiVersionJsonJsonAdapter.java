/*
 * Handles VersionJson, an object pairing an optional integer "id" with a required Version under
 * "ANDROID". The nested version is parsed by the Version adapter taken from Moshi in the
 * constructor. After the object is closed, a null version raises a NullPointerException naming
 * "version", while a missing id is allowed. toJson writes both keys and delegates the Version
 * part.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiVersionJsonJsonAdapter extends NamedJsonAdapter<VersionJson> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("id", "ANDROID");

  private final JsonAdapter<Version> versionAdapter;

  public KotshiVersionJsonJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(VersionJson)");
    versionAdapter = moshi.adapter(Version.class);
  }

  @Override public VersionJson fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();

    // Boxed so that an absent or null id is passed on as null rather than 0.
    Integer id = null;
    Version version = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() != JsonReader.Token.NULL) {
            // nextInt throws if the number has a fraction or does not fit in an int, for example
            // 3.5 or 3000000000.
            id = Integer.valueOf(reader.nextInt());
          } else {
            reader.nextNull();
          }
          break;
        case 1:
          version = versionAdapter.fromJson(reader);
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();

    StringBuilder missingProperties = null;
    // Fires both when "ANDROID" is absent and when the Version adapter returns null for it, as
    // with {"id":1,"ANDROID":null} if that adapter maps a JSON null to null.
    if (version == null) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "version" );
    }
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    return new VersionJson(id, version);
  }

  @Override public void toJson(JsonWriter writer, VersionJson object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("id");
    writer.value(object.getId());
    writer.name("ANDROID");
    versionAdapter.toJson(writer, object.getVersion());
    writer.endObject();
  }
}
