/*
 * Reads and writes the ChannelLeaveContentRequest carried under a channel-leave request: four
 * string ids, three long times (startTime, viewTime, endTime) and a tracking object. All eight
 * fields are optional; absent keys and JSON nulls both leave null in the constructed object. Only
 * tracking is delegated, to a TrackingRequest adapter taken from Moshi, and toJson writes the keys
 * in the same order as the option table.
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

public final class KotshiChannelLeaveRequest_ChannelLeaveContentRequestJsonAdapter
		extends
		NamedJsonAdapter<ChannelLeaveRequest.ChannelLeaveContentRequest> {
	/**
	 * Case labels follow these positions, from profileId at 0 to tracking at 7; inserting a name
	 * shifts every later case.
	 */
	private static final Options OPTIONS = Options.of("profileId", "serviceId",
			"livestreamId", "AVsessionId", "startTime", "viewTime", "endTime",
			"tracking");

	private final JsonAdapter<TrackingRequest> trackingRequestAdapter;

	public KotshiChannelLeaveRequest_ChannelLeaveContentRequestJsonAdapter(
			Moshi moshi) {
		super("KotshiJsonAdapter(ChannelLeaveRequest.ChannelLeaveContentRequest)");
		this.trackingRequestAdapter = moshi
				.adapter(TrackingRequest.class);
	}

	@Override public ChannelLeaveRequest.ChannelLeaveContentRequest fromJson(
			JsonReader reader) throws IOException {
		// A JSON null in place of the object is consumed and returned as null.
		if (reader.peek() == Token.NULL) {
			return reader.nextNull();
		}
		reader.beginObject();
		String profileId = null;
		String serviceId = null;
		String livestreamId = null;
		String AVsessionId = null;
		// The three times are boxed Long so that a missing or null value stays null rather than
		// becoming 0.
		Long startTime = null;
		Long viewTime = null;
		Long endTime = null;
		TrackingRequest tracking = null;
		while (reader.hasNext()) {
			switch (reader.selectName(OPTIONS)) {
			case 0:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				profileId = reader.nextString();
				break;
			case 1:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				serviceId = reader.nextString();
				break;
			case 2:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				livestreamId = reader.nextString();
				break;
			case 3:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				AVsessionId = reader.nextString();
				break;
			case 4:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				startTime = reader.nextLong();
				break;
			case 5:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				// nextLong accepts a JSON number that fits exactly in a long, and also a numeric
				// string, as Moshi allows; a fractional value such as 1.5 throws.
				viewTime = reader.nextLong();
				break;
			case 6:
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					break;
				}
				endTime = reader.nextLong();
				break;
			case 7:
				// Without a null check, a JSON null for tracking is passed to the tracking
				// adapter, which must consume it.
				tracking = trackingRequestAdapter
						.fromJson(reader);
				break;
			default:
				reader.skipName();
				reader.skipValue();
			}
		}
		reader.endObject();
		// Example: {"startTime":10,"endTime":70} yields an object with startTime 10, endTime 70
		// and every other field null.
		ChannelLeaveRequest.ChannelLeaveContentRequest result = new ChannelLeaveRequest.ChannelLeaveContentRequest(
				profileId, serviceId, livestreamId, AVsessionId, startTime,
				viewTime, endTime, tracking);
		return result;
	}

	@Override public void toJson(JsonWriter writer,
			ChannelLeaveRequest.ChannelLeaveContentRequest value) throws IOException {
		if (value == null) {
			writer.nullValue();
			return;
		}
		writer.beginObject();
		writer.name("profileId");
		writer.value(value.getProfileId());
		writer.name("serviceId");
		writer.value(value.getServiceId());
		writer.name("livestreamId");
		writer.value(value.getLivestreamId());
		writer.name("AVsessionId");
		writer.value(value.getAVsessionId());
		writer.name("startTime");
		writer.value(value.getStartTime());
		writer.name("viewTime");
		writer.value(value.getViewTime());
		writer.name("endTime");
		writer.value(value.getEndTime());
		writer.name("tracking");
		trackingRequestAdapter.toJson(writer, value.getTracking());
		writer.endObject();
	}
}
