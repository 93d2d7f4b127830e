/*
 * Converts between Profiles objects and JSON objects keyed "resultCount" and "Profile", with the
 * profile list handled by a List adapter taken from Moshi in the constructor. Reading accepts keys
 * in any order and drops unknown ones. Writing emits both keys in a fixed order.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import be.talrovex.cardrail.model.data.response.ProfileRecording;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link Profiles}.
 */
public final class KotshiProfilesJsonAdapter extends NamedJsonAdapter<Profiles> {
  private final JsonAdapter<List<ProfileRecording>> profileListAdapter;

  public KotshiProfilesJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(Profiles)");
    this.profileListAdapter = moshi.adapter(Types.newParameterizedType(List.class, ProfileRecording.class));
  }

  /**
   * Index 0 is "resultCount" and index 1 is "Profile", matching the cases in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("resultCount", "Profile");

  @SuppressWarnings("ConstantConditions")
  @Override public Profiles fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    // A boxed Integer lets an absent or null "resultCount" stay null instead of becoming 0.
    Integer resultCount = null;
    List<ProfileRecording> profiles = null;

    reader.beginObject();
    while(reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            // nextInt rejects values that are not whole numbers, so a count such as 2.5 makes
            // parsing fail.
            resultCount = reader.nextInt();
          }
          break;
        }
        case 1: {
          profiles = this.profileListAdapter.fromJson(reader);
          break;
        }
        // Unknown keys are skipped together with their values, so extra server fields do not break
        // parsing.
        case -1: {
          // Unknown name, skip it.
          reader.skipName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();

    // Any key missing from the JSON is passed to the constructor as null.
    Profiles result = new Profiles (
        resultCount, 
        profiles
    );
    return result;
  }

  @Override public void toJson(JsonWriter writer, Profiles object) throws IOException {
    // A null Profiles is written as JSON null, the same token fromJson turns back into null.
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("resultCount"); writer.value(object.getResultCount());
    writer.name("Profile"); profileListAdapter.toJson(writer, object.getProfiles());
    writer.endObject();
  }
}
