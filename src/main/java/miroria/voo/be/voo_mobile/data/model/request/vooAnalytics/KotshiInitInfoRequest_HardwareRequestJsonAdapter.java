/*
 * Reads and writes InitInfoRequest.HardwareRequest as a JSON object with two optional strings,
 * manufacturer and model, and needs no nested adapters.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiInitInfoRequest_HardwareRequestJsonAdapter extends
		NamedJsonAdapter<InitInfoRequest.HardwareRequest> {
	/**
	 * manufacturer is case 0 and model is case 1 in fromJson.
	 */
	private static final Options OPTIONS = Options.of("manufacturer", "model");

	public KotshiInitInfoRequest_HardwareRequestJsonAdapter() {
		super("KotshiJsonAdapter(InitInfoRequest.HardwareRequest)");
	}

	@Override public InitInfoRequest.HardwareRequest fromJson(
			JsonReader reader) throws IOException {
		if (reader.peek() == Token.NULL) {
			return reader.nextNull();
		}
		reader.beginObject();
		String manufacturer = null;
		String model = null;
		// Keys may come in either order; any other key is skipped along with its value.
		while (reader.hasNext()) {
			switch (reader.selectName(OPTIONS)) {
			case 0:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				// nextString also returns a JSON number in string form, so a numeric manufacturer
				// or model is accepted.
				manufacturer = reader.nextString();
				break;
			case 1:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				model = reader.nextString();
				break;
			default:
				reader.skipName();
				reader.skipValue();
			}
		}
		reader.endObject();
		// Example: {"model":"X"} builds a HardwareRequest with a null manufacturer and model X.
		InitInfoRequest.HardwareRequest result = new InitInfoRequest.HardwareRequest(
				manufacturer, model);
		return result;
	}

	@Override public void toJson(JsonWriter writer,
			InitInfoRequest.HardwareRequest value) throws IOException {
		// A null value is written as a JSON null instead of an object.
		if (value == null) {
			writer.nullValue();
			return;
		}
		writer.beginObject();
		writer.name("manufacturer");
		writer.value(value.getManufacturer());
		writer.name("model");
		writer.value(value.getModel());
		writer.endObject();
	}
}
