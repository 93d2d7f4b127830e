/*
 * Reads and writes a ChannelJoinRequest as a JSON object with a nested "channel-join" object plus
 * flat type, ATESCpeId, customerId and timeStamp fields. Reading collects each known key into a
 * local and builds the request in one constructor call once the object closes. The nested object
 * always goes through the content adapter obtained from Moshi, in both directions.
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

public final class KotshiChannelJoinRequestJsonAdapter extends
		NamedJsonAdapter<ChannelJoinRequest> {
	/**
	 * Each entry's position is its case label in fromJson, so reordering the table without also
	 * changing the switch sends values to the wrong fields.
	 */
	private static final Options OPTIONS = Options.of("channel-join", "type",
			"ATESCpeId", "customerId", "timeStamp");

	private final JsonAdapter<ChannelJoinRequest.ChannelJoinContentRequest> channelJoinContentRequestAdapter;

	public KotshiChannelJoinRequestJsonAdapter(Moshi moshi) {
		super("KotshiJsonAdapter(ChannelJoinRequest)");
		this.channelJoinContentRequestAdapter = moshi
				.adapter(ChannelJoinRequest.ChannelJoinContentRequest.class);
	}

	@Override public ChannelJoinRequest fromJson(JsonReader reader)
			throws IOException {
		if (reader.peek() == Token.NULL) {
			return reader.nextNull();
		}
		reader.beginObject();
		ChannelJoinRequest.ChannelJoinContentRequest channelJoinContentRequest = null;
		// An int cannot show absence, so this flag records whether type was read; a sent 0 and a
		// missing key both leave type at 0.
		boolean type$set = false;
		int type = 0;
		String ATESCpeId = null;
		String customerId = null;
		Long timeStamp = null;
		while (reader.hasNext()) {
			// Unknown keys get -1 and fall to default, which skips the name and its whole value; a
			// repeated key overwrites the earlier value.
			switch (reader.selectName(OPTIONS)) {
			case 0:
				channelJoinContentRequest = channelJoinContentRequestAdapter
						.fromJson(reader);
				break;
			case 1:
				// An explicit null is consumed but leaves type$set false, so {"type":null} fails
				// the same way as a missing type.
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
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
			default:
				reader.skipName();
				reader.skipValue();
			}
		}
		reader.endObject();
		// the primitive "type" is required; collect it as missing when absent
		StringBuilder missingPropertyBuilder = null;
		// Example: with "type": 2 the builder stays null and the request is built; without it a
		// NullPointerException naming type is thrown, and only after the object has been fully
		// read.
		missingPropertyBuilder = type$set ? missingPropertyBuilder
				: KotshiUtils.appendNullableError(missingPropertyBuilder, "type");
		if (missingPropertyBuilder != null) {
			throw new NullPointerException(missingPropertyBuilder.toString());
		}
		ChannelJoinRequest result = new ChannelJoinRequest(
				channelJoinContentRequest, type, ATESCpeId, customerId,
				timeStamp);
		return result;
	}

	@Override public void toJson(JsonWriter writer, ChannelJoinRequest value)
			throws IOException {
		if (value == null) {
			writer.nullValue();
			return;
		}
		writer.beginObject();
		writer.name("channel-join");
		channelJoinContentRequestAdapter.toJson(writer,
				value.getChannelJoinContentRequest());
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
