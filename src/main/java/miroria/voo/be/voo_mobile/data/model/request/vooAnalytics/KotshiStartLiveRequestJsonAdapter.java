/*
 * Converts a StartLiveRequest to and from a JSON object. The content object sits under
 * "start-live", beside the flat keys type, ATESCpeId, customerId and timeStamp. The content
 * adapter is fetched from Moshi once in the constructor and used in both directions. fromJson
 * reads keys in any order, skips unknown ones, and throws NullPointerException when "type" is
 * missing or null. toJson writes the five keys in a fixed order.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiStartLiveRequestJsonAdapter extends NamedJsonAdapter<StartLiveRequest> {
  private final JsonAdapter<StartLiveRequest.StartLiveContentRequest> startLiveContentRequestAdapter;

  /**
   * Each index here is a case number in the switch in fromJson, from "start-live" at 0 to
   * "timeStamp" at 4, so the list and the cases must change together.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
     "start-live",
     "type",
     "ATESCpeId",
     "customerId",
     "timeStamp");

  public KotshiStartLiveRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(StartLiveRequest)");
    this.startLiveContentRequestAdapter = moshi.adapter(StartLiveRequest.StartLiveContentRequest.class);
  }

  @Override public StartLiveRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    boolean typeSet = false;
    StartLiveRequest.StartLiveContentRequest startLiveContentRequest = null;
    // This stays 0 only when no non-null "type" arrived, and in that case the exception below is
    // thrown before the value is used.
    int aInt$type = 0;
    String string$aTESCpeId = null;
    String string$customerId = null;
    // Boxed so that an absent or null timeStamp stays null rather than becoming 0.
    Long long$timeStamp = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // The content adapter consumes the whole nested value, including a JSON null, and a
          // missing key leaves the content null.
          startLiveContentRequest = startLiveContentRequestAdapter.fromJson(reader);
          break;
        case 1:
          if (reader.peek() != JsonReader.Token.NULL) {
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
            // nextLong also parses a numeric string, so "timeStamp":"42" is read as 42L.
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
    StringBuilder missingProperties = null;
    // "type" is required: fail when it was absent or null
    if (!typeSet) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "type");
    }
    // The message, built by KotshiUtils, names "type". The failure is thrown as a
    // NullPointerException, not as a JSON parsing exception.
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    return new StartLiveRequest(startLiveContentRequest, aInt$type, string$aTESCpeId, string$customerId, long$timeStamp);
  }

  @Override public void toJson(JsonWriter writer, StartLiveRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("start-live");
    startLiveContentRequestAdapter.toJson(writer, value.getStartLiveContentRequest());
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
