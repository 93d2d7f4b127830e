/*
 * Converts a StopTimeShiftRequest, an envelope holding a nested "stop-timeshift" content object
 * plus type, ATESCpeId, customerId and timeStamp, to and from JSON. fromJson collects the keys
 * into local variables, hands the nested object to the content adapter fetched from Moshi in the
 * constructor, and after endObject checks that type was present before building the request.
 * toJson writes the five keys in a fixed order and uses the same content adapter for the nested
 * object.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiStopTimeShiftRequestJsonAdapter extends NamedJsonAdapter<StopTimeShiftRequest> {
  /**
   * Obtained once from Moshi and used in both directions for the "stop-timeshift" value.
   */
  private final JsonAdapter<StopTimeShiftRequest.StopTimeShiftContentRequest> stopTimeShiftContentAdapter;

  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("stop-timeshift", "type", "ATESCpeId", "customerId", "timeStamp");

  public KotshiStopTimeShiftRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(StopTimeShiftRequest)");
    this.stopTimeShiftContentAdapter = moshi.adapter(StopTimeShiftRequest.StopTimeShiftContentRequest.class);
  }

  @Override public StopTimeShiftRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    StopTimeShiftRequest.StopTimeShiftContentRequest contentRequest = null;
    // type is a primitive int whose default is 0, so this flag is the only way to tell a missing
    // type from an explicit "type": 0.
    boolean typeSet = false;
    int type = 0;
    String atesCpeId = null;
    String customerId = null;
    Long timeStamp = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // A JSON null here is passed to the content adapter, which returns null for it.
          contentRequest = stopTimeShiftContentAdapter.fromJson(reader);
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextInt throws if the value is not a whole number that fits in an int, for example
          // 2.5; a quoted number such as "3" is accepted.
          type = reader.nextInt();
          typeSet = true;
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          atesCpeId = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          customerId = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // timeStamp is a boxed Long, so an absent or null value stays null rather than becoming
          // 0.
          timeStamp = reader.nextLong();
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Errors are collected in a builder that stays null while type is present: {"customerId":"c"}
    // throws a NullPointerException naming type, but {"type":0} parses.
    StringBuilder builder = null;
    if (!typeSet) {
      builder = KotshiUtils.appendNullableError(builder, "type");
    }
    if (builder != null) {
      throw new NullPointerException(builder.toString());
    }
    return new StopTimeShiftRequest(contentRequest,type,atesCpeId,customerId,timeStamp);
  }

  @Override public void toJson(JsonWriter writer, StopTimeShiftRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("stop-timeshift");
    stopTimeShiftContentAdapter.toJson(writer, value.getStopTimeShiftContentRequest());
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
