/*
 * Converts ErrorResponse to and from a JSON object with five string keys and a nested "Error"
 * object. Reading stores each recognized value in a local, skips unknown keys, and builds
 * ErrorResponse after the object closes; writing emits all six keys in one fixed order. The nested
 * value goes to the TraxisError adapter taken from Moshi in the constructor.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link ErrorResponse}.
 */
@SuppressWarnings("ALL")
public final class KotshiErrorResponseJsonAdapter
    extends NamedJsonAdapter<ErrorResponse> {

  /**
   * The JSON key "Error" at index 5 feeds the traxisError field; since the JSON names differ from
   * the Java names, this list, the switch cases and the writer's name calls must change together.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("Source", "InternalError", "OriginalUri", "Message", "AdditionalInfo", "Error");

  private final JsonAdapter<TraxisError> traxisErrorAdapter;

  public KotshiErrorResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(ErrorResponse)");
    this.traxisErrorAdapter = moshi.adapter(TraxisError.class);
  }

  @Override public ErrorResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String _source = null;
    String _internalError = null;
    String _originalUri = null;
    String _message = null;
    String _additionalInfo = null;
    // The only non-string field; it stays null unless an "Error" key is read.
    TraxisError _traxisError = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _source = reader.nextString();
          }
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _internalError = reader.nextString();
          }
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _originalUri = reader.nextString();
          }
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            // Consuming the null token keeps the reader aligned on the next name, and _message
            // stays null.
            reader.nextNull();
          } else {
            _message = reader.nextString();
          }
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _additionalInfo = reader.nextString();
          }
          break;
        }
        case 5: {
          // The nested adapter consumes the whole value, so a null "Error" is handled by it and
          // not by a peek here.
          _traxisError = traxisErrorAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Argument order must match the ErrorResponse constructor; for {"Message":"m","Foo":1} the
    // result has message "m" and every other argument null.
    return new ErrorResponse(_source, _internalError, _originalUri, _message, _additionalInfo, _traxisError);
  }

  @Override public void toJson(JsonWriter writer, ErrorResponse usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("Source");
    writer.value(usage.getSource());
    writer.name("InternalError");
    writer.value(usage.getInternalError());
    writer.name("OriginalUri");
    writer.value(usage.getOriginalUri());
    writer.name("Message");
    writer.value(usage.getMessage());
    writer.name("AdditionalInfo");
    writer.value(usage.getAdditionalInfo());
    writer.name("Error");
    traxisErrorAdapter.toJson(writer, usage.getTraxisError());
    writer.endObject();
  }
}
