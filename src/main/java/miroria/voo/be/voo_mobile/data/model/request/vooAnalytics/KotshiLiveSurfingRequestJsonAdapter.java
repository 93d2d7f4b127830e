/*
 * Converts a LiveSurfingRequest to and from a JSON object whose "live-surfing" member is a nested
 * object, handled by the adapter Moshi returns for LiveSurfingRequestContentRequest, next to a
 * "timeStamp" long and an int "type". fromJson gathers the three into locals, checks after the
 * closing brace that type was seen, and only then builds the result; toJson writes the members in
 * the order of OPTIONS. "type" is the only key whose absence fails the read.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiLiveSurfingRequestJsonAdapter extends NamedJsonAdapter<LiveSurfingRequest> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("live-surfing","timeStamp","type");

  /**
   * Looked up once in the constructor, so the Moshi instance must already be able to supply an
   * adapter for the nested class.
   */
  private final JsonAdapter<LiveSurfingRequest.LiveSurfingRequestContentRequest> liveSurfingContentRequestAdapter;

  public KotshiLiveSurfingRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(LiveSurfingRequest)");
    this.liveSurfingContentRequestAdapter = moshi.adapter(LiveSurfingRequest.LiveSurfingRequestContentRequest.class);
  }

  @Override
  public LiveSurfingRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    // The int default of 0 cannot signal absence, so typeSet records whether a number was actually
    // read.
    int type = 0;
    boolean typeSet = false;
    LiveSurfingRequest.LiveSurfingRequestContentRequest liveSurfingContentRequest = null;
    Long timeStamp = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // There is no null check here; a JSON null for "live-surfing" goes to the nested
          // adapter, which decides the result.
          liveSurfingContentRequest = liveSurfingContentRequestAdapter.fromJson(reader);
          break;
        case 1:
          // A null timeStamp leaves the boxed Long null rather than 0.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          timeStamp = reader.nextLong();
          break;
        case 2:
          // A null "type" is consumed but leaves typeSet false, so it fails the same way as a
          // missing key.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextInt throws on a value that is not an exact int, such as 1.5, rather than
          // truncating it.
          type = reader.nextInt();
          typeSet = true;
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
    // Without type the read ends in a NullPointerException naming "type": {"timeStamp":5} fails,
    // while {"type":0} succeeds with null content and a null timeStamp.
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    LiveSurfingRequest result = new LiveSurfingRequest(
        liveSurfingContentRequest,
        timeStamp,
        type
    );
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, LiveSurfingRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("live-surfing");
    // The nested value comes from getStopLiveContentRequest and is written under "live-surfing" by
    // the same adapter used for reading.
    liveSurfingContentRequestAdapter.toJson(writer, value.getStopLiveContentRequest());
    writer.name("timeStamp");
    writer.value(value.getTimeStamp());
    writer.name("type");
    writer.value(value.getType());
    writer.endObject();
  }
}
