/*
 * Converts a NewSessionRequest to and from JSON. The "new-session" member is a nested object
 * delegated to Moshi's adapter for NewSessionContentRequest; beside it sit an int "type", the
 * strings "ATESCpeId" and "customerId", and a long "timeStamp". fromJson accepts keys in any order
 * and skips unknown ones, then requires that "type" held a number before constructing; toJson
 * writes all five names in OPTIONS order.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiNewSessionRequestJsonAdapter extends NamedJsonAdapter<NewSessionRequest> {
  /**
   * The index positions here drive the case labels in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("new-session","type","ATESCpeId","customerId","timeStamp");

  /**
   * Resolved from the Moshi instance given to the constructor and shared by fromJson and toJson.
   */
  private final JsonAdapter<NewSessionRequest.NewSessionContentRequest> newSessionContentRequestAdapter;

  public KotshiNewSessionRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(NewSessionRequest)");
    this.newSessionContentRequestAdapter = moshi.adapter(NewSessionRequest.NewSessionContentRequest.class);
  }

  @Override
  public NewSessionRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    int type = 0;
    // typeSet separates a real 0 from the default 0: {"type":0} passes, while {} fails.
    boolean typeSet = false;
    NewSessionRequest.NewSessionContentRequest newSessionContentRequest = null;
    String ATESCpeId = null;
    String customerId = null;
    Long timeStamp = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // Null handling for "new-session" is left to the nested adapter.
          newSessionContentRequest = newSessionContentRequestAdapter.fromJson(reader);
          break;
        case 1:
          // A null "type" is skipped here, leaving typeSet false so the later check rejects it.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // A value outside int range or with a fractional part makes nextInt throw instead of
          // truncating.
          type = reader.nextInt();
          typeSet = true;
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          ATESCpeId = reader.nextString();
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          customerId = reader.nextString();
          break;
        case 4:
          // A null timeStamp stays null; the field is never required.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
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
    // Only "type" is checked, so the other fields can be absent and reach the constructor as null.
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    NewSessionRequest result = new NewSessionRequest(
        newSessionContentRequest,
        type,
        ATESCpeId,
        customerId,
        timeStamp
    );
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, NewSessionRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("new-session");
    // The nested object is written by the same adapter used in fromJson, so both directions agree
    // on its shape.
    newSessionContentRequestAdapter.toJson(writer, value.getNewSessionContentRequest());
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
