/*
 * Converts ProfileChangeRequest to and from JSON, putting the profile-change content under
 * "profile-change" beside type, ATESCpeId, customerId and timeStamp. The content object goes to
 * the adapter Moshi returns at construction, and the four other keys are handled inline. Reading
 * requires only type and ignores unknown keys; writing emits the five keys in one fixed order.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * Envelope of a profile-change event: the content object under "profile-change" beside the base fields.
 */
public final class KotshiProfileChangeRequestJsonAdapter extends NamedJsonAdapter<ProfileChangeRequest> {
  /**
   * Order matters: case 0 in fromJson is profile-change and case 4 is timeStamp.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("profile-change", "type", "ATESCpeId", "customerId", "timeStamp");

  private final JsonAdapter<ProfileChangeRequest.ProfileChangeContentRequest> contentRequestAdapter;

  public KotshiProfileChangeRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(ProfileChangeRequest)");
    this.contentRequestAdapter = moshi.adapter(ProfileChangeRequest.ProfileChangeContentRequest.class);
  }

  @Override public ProfileChangeRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    ProfileChangeRequest.ProfileChangeContentRequest contentRequest = null;
    // Presence is tracked separately because the primitive type cannot be null; a missing or null
    // type leaves the flag false.
    boolean typeSet = false;
    int type = 0;
    String atesCpeId = null;
    String customerId = null;
    Long timeStamp = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          contentRequest = contentRequestAdapter.fromJson(reader);
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // A non-integer type such as "tv" or 2.5 makes nextInt throw before the presence check
          // runs.
          type = reader.nextInt();
          typeSet = true;
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          atesCpeId = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          customerId = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // A boxed Long, so a missing timeStamp stays null rather than becoming 0.
          timeStamp = reader.nextLong();
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    StringBuilder missingProperties = null;
    // For {"profile-change":{},"customerId":"c"} the flag is still false, so the read fails with a
    // NullPointerException naming type.
    if (!typeSet) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "type");
    }
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    return new ProfileChangeRequest(contentRequest, type, atesCpeId, customerId, timeStamp);
  }

  @Override public void toJson(JsonWriter writer, ProfileChangeRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("profile-change");
    // The getter is getChangeProfileContentRequest while the key written is "profile-change"; the
    // value goes through the delegated adapter even when it is null.
    contentRequestAdapter.toJson(writer, value.getChangeProfileContentRequest());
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
