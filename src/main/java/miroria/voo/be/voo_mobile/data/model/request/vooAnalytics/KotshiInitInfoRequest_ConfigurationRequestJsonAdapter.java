/*
 * Reads and writes InitInfoRequest.ConfigurationRequest as a JSON object with one optional string
 * key, "Configreference". It needs no nested adapter, so its constructor takes no Moshi instance.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiInitInfoRequest_ConfigurationRequestJsonAdapter extends
        NamedJsonAdapter<InitInfoRequest.ConfigurationRequest> {
    /**
     * With a single option, any key other than "Configreference" selects -1 and is skipped.
     */
    private static final Options OPTIONS = Options.of("Configreference");

    public KotshiInitInfoRequest_ConfigurationRequestJsonAdapter() {
        super("KotshiJsonAdapter(InitInfoRequest.ConfigurationRequest)");
    }

    @Override
    public InitInfoRequest.ConfigurationRequest fromJson(JsonReader reader) throws IOException {
        // A JSON null in place of the object returns null rather than an empty configuration.
        if (reader.peek() == Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        // Stays null when the key is absent or explicitly null, and that null is passed to the
        // constructor without error.
        String Configreference = null;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        break;
                    }
                    // If the key repeats, the last value read wins.
                    Configreference = reader.nextString();
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        InitInfoRequest.ConfigurationRequest result
                = new InitInfoRequest.ConfigurationRequest(Configreference);
        return result;
    }

    @Override
    public void toJson(JsonWriter writer, InitInfoRequest.ConfigurationRequest value)
            throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("Configreference");
        writer.value(value.getConfigreference());
        writer.endObject();
    }
}
