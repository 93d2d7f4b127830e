/*
 * Converts OSDErrorRequest.OSD to and from JSON: an OSDcode string and a nested contextIds object,
 * whose conversion goes to the Moshi adapter obtained at construction. fromJson collects both keys
 * in any order, then rejects an object whose OSDcode was absent or null.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * Maps OSDErrorRequest.OSD; "OSDcode" is required, "contextIds" optional.
 */
public final class KotshiOSDErrorRequest_OSDJsonAdapter extends NamedJsonAdapter<OSDErrorRequest.OSD> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("OSDcode", "contextIds");

  private final JsonAdapter<OSDErrorRequest.ContextIds> contextIdsAdapter;

  public KotshiOSDErrorRequest_OSDJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(OSDErrorRequest.OSD)");
    // Looked up once here and reused for every read and write of the nested object.
    this.contextIdsAdapter = moshi.adapter(OSDErrorRequest.ContextIds.class);
  }

  @Override public OSDErrorRequest.OSD fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String osdCode = null;
    OSDErrorRequest.ContextIds contextIds = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          osdCode = reader.nextString();
          break;
        }
        case 1: {
          // There is no null check here: the nested value, null or not, is left entirely to the
          // delegated adapter.
          contextIds = contextIdsAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    StringBuilder missingProperties = null;
    // An absent key and an explicit null both leave osdCode null, so {"contextIds":{}} and
    // {"OSDcode":null} each fail here with a NullPointerException naming OSDcode, after the object
    // has been fully read.
    if (osdCode == null) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "OSDcode");
    }
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    return new OSDErrorRequest.OSD(osdCode, contextIds);
  }

  @Override public void toJson(JsonWriter writer, OSDErrorRequest.OSD value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("OSDcode");
    writer.value(value.getOSDcode());
    writer.name("contextIds");
    // contextIds is written through the same delegated adapter, so a null getter result is passed
    // to that adapter rather than handled here.
    contextIdsAdapter.toJson(writer, value.getContextIds());
    writer.endObject();
  }
}
