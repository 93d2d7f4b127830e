/*
 * Reads and writes the ChannelJoinContentRequest nested inside a channel-join request: four string
 * ids, a startTime number and a tracking object. Every field is optional, so missing keys or
 * explicit nulls leave nulls in the constructed object and raise no error. The tracking object is
 * delegated to a TrackingRequest adapter taken from Moshi in the constructor; the other fields are
 * handled inline.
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

public final class KotshiChannelJoinRequest_ChannelJoinContentRequestJsonAdapter
		extends
		NamedJsonAdapter<ChannelJoinRequest.ChannelJoinContentRequest> {
	/**
	 * Index order here is the case order in fromJson, from profileId at 0 through tracking at 5.
	 */
	private static final Options OPTIONS = Options.of("profileId", "serviceId",
			"livestreamId", "AVsessionId", "startTime", "tracking");

	private final JsonAdapter<TrackingRequest> trackingRequestAdapter;

	public KotshiChannelJoinRequest_ChannelJoinContentRequestJsonAdapter(
			Moshi moshi) {
		super("KotshiJsonAdapter(ChannelJoinRequest.ChannelJoinContentRequest)");
		this.trackingRequestAdapter = moshi
				.adapter(TrackingRequest.class);
	}

	@Override public ChannelJoinRequest.ChannelJoinContentRequest fromJson(JsonReader reader)
			throws IOException {
		if (reader.peek() == Token.NULL) {
			return reader.nextNull();
		}
		reader.beginObject();
		String profileId = null;
		String serviceId = null;
		String livestreamId = null;
		String AVsessionId = null;
		Long startTime = null;
		TrackingRequest tracking = null;
		while (reader.hasNext()) {
			// Keys may arrive in any order; each value is kept in a local until the closing brace,
			// and unknown keys are skipped whole.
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
				// startTime is read as a long, so a value beyond the long range or with a fraction
				// makes nextLong throw instead of being truncated.
				startTime = reader.nextLong();
				break;
			case 5:
				// There is no null check here: the tracking adapter receives any JSON null itself
				// and decides what to return.
				tracking = trackingRequestAdapter
						.fromJson(reader);
				break;
			default:
				reader.skipName();
				reader.skipValue();
			}
		}
		reader.endObject();
		ChannelJoinRequest.ChannelJoinContentRequest result = new ChannelJoinRequest.ChannelJoinContentRequest(
				profileId, serviceId, livestreamId, AVsessionId, startTime,
				tracking);
		return result;
	}

	@Override public void toJson(JsonWriter writer,
			ChannelJoinRequest.ChannelJoinContentRequest value) throws IOException {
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
		writer.name("tracking");
		trackingRequestAdapter.toJson(writer, value.getTracking());
		writer.endObject();
	}
}
