/*
 * Maps CustomerStateResponse to and from a JSON object holding one string key, "state"; unknown
 * keys are skipped when reading and a null response is written as JSON null.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link CustomerStateResponse}.
 */
@SuppressWarnings("ALL")
public final class KotshiCustomerStateResponseJsonAdapter
    extends NamedJsonAdapter<CustomerStateResponse> {

  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("state");

  public KotshiCustomerStateResponseJsonAdapter() {
    super("KotshiJsonAdapter(CustomerStateResponse)");
  }

  @Override public CustomerStateResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String _state = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // A JSON null for "state" is consumed and leaves _state null, so null and a missing key
          // look the same to callers.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // nextString also accepts a JSON number here and returns its text, e.g. 3 becomes "3".
            _state = reader.nextString();
          }
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    return new CustomerStateResponse(_state);
  }

  @Override public void toJson(JsonWriter writer, CustomerStateResponse usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("state");
    writer.value(usage.getState());
    writer.endObject();
  }
}
