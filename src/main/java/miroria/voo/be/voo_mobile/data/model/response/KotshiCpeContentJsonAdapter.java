/*
 * Converts CpeContent to and from a JSON object with five scalar keys and a nested
 * "EncodingProfiles" object. Reading walks the object's names once, storing each recognized value
 * in a local and skipping everything else, then builds CpeContent from the six locals in the
 * constructor's order. Writing emits the same six keys in the order of OPTIONS, delegating the
 * nested value to the EncodingProfile adapter Moshi supplies.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link CpeContent}.
 */
@SuppressWarnings("ALL")
public final class KotshiCpeContentJsonAdapter extends NamedJsonAdapter<CpeContent> {

  /**
   * Matching is case-sensitive and the casings differ: "id" is lower-case while the rest start
   * upper-case, so {"Id":"5"} is skipped and id stays null.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("id", "CpeType", "CustomerManaged", "Name", "CollectionItemResourceType", "EncodingProfiles");

  private final JsonAdapter<EncodingProfile> encodingProfileAdapter;

  public KotshiCpeContentJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(CpeContent)");
    this.encodingProfileAdapter = moshi.adapter(EncodingProfile.class);
  }

  @Override public CpeContent fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String _id = null;
    String _cpeType = null;
    // Boxed so that an absent or null "CustomerManaged" can stay null instead of defaulting to
    // false.
    Boolean _customerManaged = null;
    String _name = null;
    String _collectionItemResourceType = null;
    EncodingProfile _encodingProfiles = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _id = reader.nextString();
          }
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _cpeType = reader.nextString();
          }
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // nextBoolean accepts only JSON true or false; a quoted string such as "true" makes it
            // throw rather than convert.
            _customerManaged = reader.nextBoolean();
          }
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _name = reader.nextString();
          }
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _collectionItemResourceType = reader.nextString();
          }
          break;
        }
        case 5: {
          // The value is read as a single EncodingProfile object through its adapter, not as an
          // array; the string list sits inside that object.
          _encodingProfiles = encodingProfileAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    return new CpeContent(_id, _cpeType, _customerManaged, _name, _collectionItemResourceType, _encodingProfiles);
  }

  @Override public void toJson(JsonWriter writer, CpeContent usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("id");
    writer.value(usage.getId());
    writer.name("CpeType");
    writer.value(usage.getCpeType());
    writer.name("CustomerManaged");
    // writer.value(Boolean) writes a null Boolean as JSON null, so an unknown flag is not turned
    // into false.
    writer.value(usage.getCustomerManaged());
    writer.name("Name");
    writer.value(usage.getName());
    writer.name("CollectionItemResourceType");
    writer.value(usage.getCollectionItemResourceType());
    writer.name("EncodingProfiles");
    encodingProfileAdapter.toJson(writer, usage.getEncodingProfiles());
    writer.endObject();
  }
}
