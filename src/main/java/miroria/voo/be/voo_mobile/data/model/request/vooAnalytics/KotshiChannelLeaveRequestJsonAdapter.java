/*
 * Reads and writes a ChannelLeaveRequest as a JSON object holding a nested "channel-leave" object
 * and flat type, ATESCpeId, customerId and timeStamp fields. fromJson gathers known keys into
 * locals while skipping others, checks that type was present and then calls the constructor once;
 * toJson emits the five keys in table order. The nested object goes through the
 * ChannelLeaveContentRequest adapter obtained from Moshi in the constructor.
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

public final class KotshiChannelLeaveRequestJsonAdapter extends
		NamedJsonAdapter<ChannelLeaveRequest> {
	/**
	 * Position in this table is the case label in fromJson; for example, "customerId" is 3.
	 */
	private static final Options OPTIONS = Options.of("channel-leave", "type",
			"ATESCpeId", "customerId", "timeStamp");

	private final JsonAdapter<ChannelLeaveRequest.ChannelLeaveContentRequest> channelLeaveContentRequestAdapter;

	public KotshiChannelLeaveRequestJsonAdapter(Moshi moshi) {
		super("KotshiJsonAdapter(ChannelLeaveRequest)");
		this.channelLeaveContentRequestAdapter = moshi
				.adapter(ChannelLeaveRequest.ChannelLeaveContentRequest.class);
	}

	@Override public ChannelLeaveRequest fromJson(JsonReader reader)
			throws IOException {
		// A top-level JSON null yields a null request without opening an object.
		if (reader.peek() == Token.NULL) {
			return reader.nextNull();
		}
		reader.beginObject();
		ChannelLeaveRequest.ChannelLeaveContentRequest channelLeaveContentRequest = null;
		// Marks whether a non-null type was read, since the int default of 0 cannot tell a missing
		// value from a sent 0.
		boolean type$set = false;
		int type = 0;
		String ATESCpeId = null;
		String customerId = null;
		Long timeStamp = null;
		while (reader.hasNext()) {
			// A key not in the table selects -1, and default skips both the name and its value,
			// nested objects included.
			switch (reader.selectName(OPTIONS)) {
			case 0:
				channelLeaveContentRequest = channelLeaveContentRequestAdapter
						.fromJson(reader);
				break;
			case 1:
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
		// Example: a body with only "channel-leave" and "customerId" leaves type$set false, so the
		// builder gets "type" and a NullPointerException is thrown; adding "type": 1 lets the
		// request build with type 1.
		missingPropertyBuilder = type$set ? missingPropertyBuilder
				: KotshiUtils.appendNullableError(missingPropertyBuilder, "type");
		if (missingPropertyBuilder != null) {
			throw new NullPointerException(missingPropertyBuilder.toString());
		}
		ChannelLeaveRequest result = new ChannelLeaveRequest(
				channelLeaveContentRequest, type, ATESCpeId, customerId,
				timeStamp);
		return result;
	}

	@Override public void toJson(JsonWriter writer, ChannelLeaveRequest value)
			throws IOException {
		if (value == null) {
			writer.nullValue();
			return;
		}
		writer.beginObject();
		writer.name("channel-leave");
		channelLeaveContentRequestAdapter.toJson(writer,
				value.getChannelLeaveContentRequest());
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
