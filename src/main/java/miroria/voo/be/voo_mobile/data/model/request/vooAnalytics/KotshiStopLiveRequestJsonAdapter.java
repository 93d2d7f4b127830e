/*
 * Converts a StopLiveRequest to and from a JSON object. The content object sits under "stop-live",
 * with the flat keys type, ATESCpeId, customerId and timeStamp beside it. The constructor resolves
 * the content adapter through Moshi once, and both directions use it for the nested object.
 * Reading requires a non-null "type" and otherwise tolerates missing, null or unknown keys.
 * Writing emits the five keys in a fixed order.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiStopLiveRequestJsonAdapter extends NamedJsonAdapter<StopLiveRequest> {
  private final JsonAdapter<StopLiveRequest.StopLiveContentRequest> stopLiveContentRequestAdapter;

  /**
   * Indices 0 to 4 are the case numbers in fromJson, so the order of names is significant.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
     "stop-live",
     "type",
     "ATESCpeId",
     "customerId",
     "timeStamp");

  public KotshiStopLiveRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(StopLiveRequest)");
    this.stopLiveContentRequestAdapter = moshi.adapter(StopLiveRequest.StopLiveContentRequest.class);
  }

  @Override public StopLiveRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Needed because an int cannot be null. If "type" arrives as null, or not at all, the flag
    // stays false and reading fails below.
    boolean typeSet = false;
    StopLiveRequest.StopLiveContentRequest stopLiveContentRequest = null;
    int aInt$type = 0;
    String string$aTESCpeId = null;
    String string$customerId = null;
    Long long$timeStamp = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // The nested value is consumed entirely by the content adapter, including a JSON null.
          stopLiveContentRequest = stopLiveContentRequestAdapter.fromJson(reader);
          break;
        case 1:
          if (reader.peek() != JsonReader.Token.NULL) {
            // nextInt throws for a non-integer such as 1.5, so a malformed type fails before the
            // required check runs.
            aInt$type = reader.nextInt();
            typeSet = true;
          } else reader.nextNull();
          break;
        case 2:
          if (reader.peek() != JsonReader.Token.NULL) {
            string$aTESCpeId = reader.nextString();
          } else reader.nextNull();
          break;
        case 3:
          if (reader.peek() != JsonReader.Token.NULL) {
            string$customerId = reader.nextString();
          } else reader.nextNull();
          break;
        case 4:
          if (reader.peek() != JsonReader.Token.NULL) {
            long$timeStamp = reader.nextLong();
          } else reader.nextNull();
          break;
        case -1:
          // unknown name: skip it and its value
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // This stays null unless a required key is missing, so a valid object skips the throw.
    StringBuilder missingProperties = null;
    // "type" is required: fail when it was absent or null
    if (!typeSet) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "type");
    }
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    // Only type is guaranteed here; the content, ATESCpeId, customerId and timeStamp may each be
    // null.
    return new StopLiveRequest(stopLiveContentRequest, aInt$type, string$aTESCpeId, string$customerId, long$timeStamp);
  }

  @Override public void toJson(JsonWriter writer, StopLiveRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("stop-live");
    stopLiveContentRequestAdapter.toJson(writer, value.getStopLiveContentRequest());
    writer.name("type");
    // The type is written unconditionally, so an object that was read successfully round-trips
    // with its "type" key present.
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
