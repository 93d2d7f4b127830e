/*
 * Converts an OSDErrorRequest to and from JSON. An "OSD" member is delegated to Moshi's adapter
 * for the nested OSD class, alongside a "subtype" string, an int "type", the strings "ATESCpeId"
 * and "customerId", and a long "timeStamp". fromJson collects these in any key order, skips
 * unknown names, and fails unless "type" carried a number; only after that check is the
 * constructor called. toJson writes the six members in the same order as OPTIONS.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiOSDErrorRequestJsonAdapter extends NamedJsonAdapter<OSDErrorRequest> {
  /**
   * The six names map by position to cases 0 to 5 in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("OSD","subtype","type","ATESCpeId","customerId","timeStamp");

  /**
   * Fetched once in the constructor; reading and writing of the "OSD" member both go through it.
   */
  private final JsonAdapter<OSDErrorRequest.OSD> osdAdapter;

  public KotshiOSDErrorRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(OSDErrorRequest)");
    this.osdAdapter = moshi.adapter(OSDErrorRequest.OSD.class);
  }

  @Override
  public OSDErrorRequest fromJson(JsonReader reader) throws IOException {
    // A top-level null returns null before any object is opened.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    OSDErrorRequest.OSD osd = null;
    String subtype = null;
    // typeSet is needed because 0 is both the default and a valid value.
    int type = 0;
    boolean typeSet = false;
    String ATESCpeId = null;
    String customerId = null;
    Long timeStamp = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // A null "OSD" value is handed to osdAdapter, which decides what to return.
          osd = osdAdapter.fromJson(reader);
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          subtype = reader.nextString();
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // A non-integer value such as 2.5 makes nextInt throw rather than round.
          type = reader.nextInt();
          typeSet = true;
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          ATESCpeId = reader.nextString();
          break;
        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          customerId = reader.nextString();
          break;
        case 5:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // timeStamp is boxed, so an absent or null value stays null.
          timeStamp = reader.nextLong();
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();
    StringBuilder missingProperties = null;
    // "type" is a primitive and must be present
    if (!typeSet) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "type");
    }
    // Input such as {"subtype":"s"} reaches here with typeSet false and fails with a
    // NullPointerException naming "type", so nothing is constructed.
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    OSDErrorRequest result = new OSDErrorRequest(
        osd,
        subtype,
        type,
        ATESCpeId,
        customerId,
        timeStamp
    );
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, OSDErrorRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // The "OSD" member is written by osdAdapter from getOsd, and the remaining fields follow
    // through writer.value.
    writer.beginObject();
    writer.name("OSD");
    osdAdapter.toJson(writer, value.getOsd());
    writer.name("subtype");
    writer.value(value.getSubtype());
    writer.name("type");
    writer.value(value.getType());
    writer.name("ATESCpeId");
    writer.value(value.getATESCpeId());
    writer.name("customerId");
    writer.value(value.getCustomerId());
    writer.name("timeStamp");
    writer.value(value.getTimeStamp());
    writer.endObject();
  }
}
