/*
 * Converts a CustomerStateRequest to and from a JSON object that holds a single "project" string,
 * using Moshi's streaming reader and writer. Reading accepts a top-level JSON null, ignores
 * unknown keys, and leaves the project null when its key is missing or null.
 */
package miroria.voo.be.voo_mobile.data.model.request;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiCustomerStateRequestJsonAdapter extends NamedJsonAdapter<CustomerStateRequest> {
  /**
   * selectName matches keys against this list and returns their index, so case 0 below means
   * "project".
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("project");

  public KotshiCustomerStateRequestJsonAdapter() {
    super("KotshiJsonAdapter(CustomerStateRequest)");
  }

  @Override public CustomerStateRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String projectRequest = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          projectRequest = reader.nextString();
          }
          break;
        default:
          // An unknown key is skipped along with its value so the reader stays aligned on the next
          // name.
          reader.skipName();
          reader.skipValue();
          break;
      }
    }
    reader.endObject();
    CustomerStateRequest result = new CustomerStateRequest(
        projectRequest
    );
    return result;
  }

  @Override public void toJson(JsonWriter writer, CustomerStateRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("project");
    // A null project goes through writer.value(String), which emits a JSON null.
    writer.value(value.getProject());
    writer.endObject();
  }
}
