/*
 * Converts PlayTimeShiftRequest to and from a flat JSON object. The content under "play-timeshift"
 * goes through the delegated Moshi adapter, while type, ATESCpeId, customerId and timeStamp are
 * read and written inline. Only type is required on read; the others may be absent or null. toJson
 * writes all five keys in the same order as OPTIONS.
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
 * Envelope of a play-timeshift event: the content object under "play-timeshift" beside the base fields.
 */
public final class KotshiPlayTimeShiftRequestJsonAdapter extends NamedJsonAdapter<PlayTimeShiftRequest> {
  /**
   * The case numbers in fromJson follow this order, from 0 for play-timeshift to 4 for timeStamp.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("play-timeshift", "type", "ATESCpeId", "customerId", "timeStamp");

  private final JsonAdapter<PlayTimeShiftRequest.PlayTimeShiftContentRequest> contentRequestAdapter;

  public KotshiPlayTimeShiftRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(PlayTimeShiftRequest)");
    this.contentRequestAdapter = moshi.adapter(PlayTimeShiftRequest.PlayTimeShiftContentRequest.class);
  }

  @Override public PlayTimeShiftRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    PlayTimeShiftRequest.PlayTimeShiftContentRequest contentRequest = null;
    // type is a primitive int whose default of 0 is also a legal value, so this flag, not the
    // value, records whether the key was seen with a non-null number.
    boolean typeSet = false;
    int type = 0;
    String atesCpeId = null;
    String customerId = null;
    Long timeStamp = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          contentRequest = contentRequestAdapter.fromJson(reader);
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextInt throws for a number that is not an exact int, such as 1.5.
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
          // timeStamp is boxed, so an absent or null key stays null instead of becoming 0.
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
    StringBuilder missingProperties = null;
    // Both {"type":null} and a missing type fail here, after the whole object has been consumed.
    if (!typeSet) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "type");
    }
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    return new PlayTimeShiftRequest(contentRequest, type, atesCpeId, customerId, timeStamp);
  }

  @Override public void toJson(JsonWriter writer, PlayTimeShiftRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("play-timeshift");
    contentRequestAdapter.toJson(writer, value.getPlayTimeShiftContentRequest());
    writer.name("type");
    writer.value(value.getType());
    writer.name("ATESCpeId");
    writer.value(value.getATESCpeId());
    writer.name("customerId");
    writer.value(value.getCustomerId());
    writer.name("timeStamp");
    // A null timeStamp or string field becomes JSON null, which Moshi omits along with its key
    // unless the writer serializes nulls.
    writer.value(value.getTimeStamp());
    writer.endObject();
  }
}
