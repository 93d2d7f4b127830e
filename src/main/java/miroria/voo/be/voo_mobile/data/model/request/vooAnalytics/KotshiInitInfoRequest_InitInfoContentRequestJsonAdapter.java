/*
 * Reads and writes InitInfoRequest.InitInfoContentRequest, the body nested under init-info: a
 * userAgent string plus hardware, OS, player, last-use and configuration sub-objects. userAgent is
 * read inline; each sub-object is handed to its own adapter, and all five are fetched from Moshi
 * once in the constructor and reused in both directions. No field is required, so missing keys
 * leave nulls in the constructed object.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiInitInfoRequest_InitInfoContentRequestJsonAdapter
		extends
		NamedJsonAdapter<InitInfoRequest.InitInfoContentRequest> {
	/**
	 * These positions are the case labels in fromJson; "last-use" at index 4 is read into last_use
	 * and written back from getLastUse.
	 */
	private static final Options OPTIONS = Options.of("userAgent", "hardware",
			"OS", "player", "last-use", "configuration");

	/**
	 * Looked up by class, so whatever adapter Moshi is configured with for HardwareRequest is the
	 * one used here.
	 */
	private final JsonAdapter<InitInfoRequest.HardwareRequest> hardwareAdapter;

	private final JsonAdapter<InitInfoRequest.OSRequest> oSAdapter;

	private final JsonAdapter<InitInfoRequest.PlayerRequest> playerAdapter;

	private final JsonAdapter<InitInfoRequest.LastUseRequest> lastUseAdapter;

	private final JsonAdapter<InitInfoRequest.ConfigurationRequest> configurationAdapter;

	public KotshiInitInfoRequest_InitInfoContentRequestJsonAdapter(
			Moshi moshi) {
		super("KotshiJsonAdapter(InitInfoRequest.InitInfoContentRequest)");
		this.hardwareAdapter = moshi
				.adapter(InitInfoRequest.HardwareRequest.class);
		this.oSAdapter = moshi
				.adapter(InitInfoRequest.OSRequest.class);
		this.playerAdapter = moshi
				.adapter(InitInfoRequest.PlayerRequest.class);
		this.lastUseAdapter = moshi
				.adapter(InitInfoRequest.LastUseRequest.class);
		this.configurationAdapter = moshi
				.adapter(InitInfoRequest.ConfigurationRequest.class);
	}

	@Override public InitInfoRequest.InitInfoContentRequest fromJson(JsonReader reader)
			throws IOException {
		if (reader.peek() == Token.NULL) {
			return reader.nextNull();
		}
		reader.beginObject();
		String userAgent = null;
		InitInfoRequest.HardwareRequest hardware = null;
		InitInfoRequest.OSRequest OS = null;
		InitInfoRequest.PlayerRequest player = null;
		InitInfoRequest.LastUseRequest last_use = null;
		InitInfoRequest.ConfigurationRequest configuration = null;
		// Each key may appear once or more and in any order; a later occurrence replaces the
		// earlier one, and names outside the table are skipped with their values.
		while (reader.hasNext()) {
			switch (reader.selectName(OPTIONS)) {
			case 0:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				userAgent = reader.nextString();
				break;
			case 1:
				// The sub-object cases pass the reader, a null token included, straight to their
				// adapter, unlike userAgent, which checks for null itself.
				hardware = hardwareAdapter.fromJson(reader);
				break;
			case 2:
				OS = oSAdapter.fromJson(reader);
				break;
			case 3:
				player = playerAdapter.fromJson(reader);
				break;
			case 4:
				last_use = lastUseAdapter.fromJson(reader);
				break;
			case 5:
				configuration = configurationAdapter.fromJson(reader);
				break;
			default:
				reader.skipName();
				reader.skipValue();
			}
		}
		reader.endObject();
		// Example: {"userAgent":"a","OS":{...}} builds an object with userAgent a, the OS value
		// from its adapter, and null hardware, player, last-use and configuration.
		InitInfoRequest.InitInfoContentRequest result = new InitInfoRequest.InitInfoContentRequest(
				userAgent, hardware, OS, player, last_use, configuration);
		return result;
	}

	@Override public void toJson(JsonWriter writer,
			InitInfoRequest.InitInfoContentRequest value) throws IOException {
		if (value == null) {
			writer.nullValue();
			return;
		}
		writer.beginObject();
		writer.name("userAgent");
		writer.value(value.getUserAgent());
		writer.name("hardware");
		hardwareAdapter.toJson(writer, value.getHardware());
		writer.name("OS");
		oSAdapter.toJson(writer, value.getOS());
		writer.name("player");
		playerAdapter.toJson(writer, value.getPlayer());
		writer.name("last-use");
		lastUseAdapter.toJson(writer, value.getLastUse());
		writer.name("configuration");
		configurationAdapter.toJson(writer, value.getConfiguration());
		writer.endObject();
	}
}
