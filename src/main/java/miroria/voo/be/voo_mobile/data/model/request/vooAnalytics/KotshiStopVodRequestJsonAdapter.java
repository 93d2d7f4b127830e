/*
 * Converts a StopVodRequest, which wraps a nested "stop-vod" content object with type, ATESCpeId,
 * customerId and timeStamp, to and from JSON. fromJson stores each key in a local variable, sends
 * the nested object to the content adapter fetched from Moshi in the constructor, and requires
 * type to have been read before it builds the request. toJson writes the five keys in a fixed
 * order, reusing the content adapter for the nested object.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiStopVodRequestJsonAdapter extends NamedJsonAdapter<StopVodRequest> {
  /**
   * Resolved once from Moshi and used by both fromJson and toJson for the "stop-vod" value.
   */
  private final JsonAdapter<StopVodRequest.StopVodContentRequest> stopVodContentAdapter;

  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("stop-vod", "type", "ATESCpeId", "customerId", "timeStamp");

  public KotshiStopVodRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(StopVodRequest)");
    this.stopVodContentAdapter = moshi.adapter(StopVodRequest.StopVodContentRequest.class);
  }

  @Override public StopVodRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    StopVodRequest.StopVodContentRequest contentRequest = null;
    // The flag records whether type was read, because the int default of 0 cannot show that the
    // key was missing.
    boolean typeSet = false;
    int type = 0;
    String atesCpeId = null;
    String customerId = null;
    Long timeStamp = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // The content adapter returns null for a JSON null, so no peek check is made here.
          contentRequest = stopVodContentAdapter.fromJson(reader);
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // A value that is not an integer within int range, such as 1.5, makes nextInt throw; a
          // JSON null skips the assignment, so typeSet stays false.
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
          // Boxed Long: a missing or null timeStamp stays null.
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
    // The builder stays null unless type was missing or null; in that case appendNullableError
    // names "type" and a NullPointerException is thrown, so {"customerId":"c"} fails while
    // {"type":0} succeeds.
    StringBuilder builder = null;
    if (!typeSet) {
      builder = KotshiUtils.appendNullableError(builder, "type");
    }
    if (builder != null) {
      throw new NullPointerException(builder.toString());
    }
    return new StopVodRequest(contentRequest,type,atesCpeId,customerId,timeStamp);
  }

  @Override public void toJson(JsonWriter writer, StopVodRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("stop-vod");
    stopVodContentAdapter.toJson(writer, value.getStopVodContentRequest());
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
