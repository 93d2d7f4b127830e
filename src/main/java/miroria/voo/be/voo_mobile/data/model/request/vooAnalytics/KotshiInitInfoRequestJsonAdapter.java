/*
 * Reads and writes an InitInfoRequest as a JSON object with a nested "init-info" object and flat
 * type, ATESCpeId, customerId and timeStamp fields. Values are collected per key into locals while
 * reading and passed to the constructor only after the object closes and type has been confirmed.
 * The nested object is handled by an InitInfoContentRequest adapter obtained from Moshi in the
 * constructor.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiInitInfoRequestJsonAdapter extends
		NamedJsonAdapter<InitInfoRequest> {
	/**
	 * Index order matters: "init-info" is case 0 and "timeStamp" is case 4 in fromJson.
	 */
	private static final Options OPTIONS = Options.of("init-info", "type",
			"ATESCpeId", "customerId", "timeStamp");

	private final JsonAdapter<InitInfoRequest.InitInfoContentRequest> initInfoContentRequestAdapter;

	public KotshiInitInfoRequestJsonAdapter(Moshi moshi) {
		super("KotshiJsonAdapter(InitInfoRequest)");
		this.initInfoContentRequestAdapter = moshi
				.adapter(InitInfoRequest.InitInfoContentRequest.class);
	}

	@Override public InitInfoRequest fromJson(JsonReader reader)
			throws IOException {
		if (reader.peek() == Token.NULL) {
			return reader.nextNull();
		}
		reader.beginObject();
		InitInfoRequest.InitInfoContentRequest initInfoContentRequest = null;
		// Set only after nextInt succeeds, so both a missing type and "type": null leave it false.
		boolean type$set = false;
		int type = 0;
		String ATESCpeId = null;
		String customerId = null;
		Long timeStamp = null;
		while (reader.hasNext()) {
			switch (reader.selectName(OPTIONS)) {
			case 0:
				initInfoContentRequest = initInfoContentRequestAdapter
						.fromJson(reader);
				break;
			case 1:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				// nextInt rejects a fractional number such as 2.5 rather than rounding it.
				type = reader.nextInt();
				type$set = true;
				break;
			case 2:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				ATESCpeId = reader.nextString();
				break;
			case 3:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				customerId = reader.nextString();
				break;
			case 4:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				timeStamp = reader.nextLong();
				break;
			// Unknown names are skipped together with their values so the reader stays aligned on
			// the next key.
			default:
				reader.skipName();
				reader.skipValue();
			}
		}
		reader.endObject();
		// the primitive "type" is required; collect it as missing when absent
		StringBuilder missingPropertyBuilder = null;
		// The ternary leaves the builder null when type was read; otherwise appendNullableError
		// creates it naming type, and the non-null builder triggers the NullPointerException
		// below.
		missingPropertyBuilder = type$set ? missingPropertyBuilder
				: KotshiUtils.appendNullableError(missingPropertyBuilder, "type");
		if (missingPropertyBuilder != null) {
			throw new NullPointerException(missingPropertyBuilder.toString());
		}
		InitInfoRequest result = new InitInfoRequest(
				initInfoContentRequest, type, ATESCpeId, customerId, timeStamp);
		return result;
	}

	@Override public void toJson(JsonWriter writer, InitInfoRequest value)
			throws IOException {
		if (value == null) {
			writer.nullValue();
			return;
		}
		writer.beginObject();
		writer.name("init-info");
		initInfoContentRequestAdapter.toJson(writer,
				value.getInitInfoContentRequest());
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
