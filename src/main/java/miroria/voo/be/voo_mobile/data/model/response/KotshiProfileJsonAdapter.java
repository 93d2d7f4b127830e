/*
 * Converts a Profile to and from a JSON object with Moshi's streaming reader and writer. fromJson
 * matches each key against the static OPTIONS list, reads the value into a nullable local, and
 * builds the Profile once the object is closed. Only id is required. toJson writes the same 23
 * keys back in the same order. The static OPTIONS table is the only state, so one instance can be
 * reused across reads and writes.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link Profile}.
 */
public final class KotshiProfileJsonAdapter extends NamedJsonAdapter<Profile> {
  /**
   * Each name's index is its case number in fromJson, e.g. "jumpDurationMS" is 8 and
   * "parentalRating" is 22. Add new names at the end or renumber the cases. "Language", "Pin" and
   * "CollectionItemResourceType" are capitalized and must match the JSON keys exactly.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("id", "name", "Language", "audioLanguage", "subtitleLanguage", "hasEnabledSubtitles", "hasEnabledAudioDescription", "isHardOfHearing", "jumpDurationMS", "isKid", "preferredGenres", "hasEnabledSubtitlesTransparency", "pictureUri", "Pin", "CollectionItemResourceType", "isMaster", "personalizationFlag", "pvrStartGuardTime", "pvrEndGuardTime", "parentalPIN", "purchasePIN", "kidsProfilesPinLocked", "parentalRating");

  /**
   * Needs no Moshi instance because every field is a String or Boolean handled by JsonReader and
   * JsonWriter directly, so no delegate adapters are built.
   */
  public KotshiProfileJsonAdapter() {
    super("KotshiJsonAdapter(Profile)");
  }

  /**
   * The suppression covers returning the result of nextNull, which is always null, from a method
   * typed to return Profile.
   */
  @SuppressWarnings("ConstantConditions")
  @Override public Profile fromJson(JsonReader reader) throws IOException {
    // A JSON null for the whole object returns null before the id check is reached.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    // Every local starts null so an absent key can be told apart from a present one. Flags use
    // Boolean rather than boolean for the same reason, so a missing isKid stays null instead of
    // becoming false.
    String id = null;
    String name = null;
    String Language = null;
    String audioLanguage = null;
    String subtitleLanguage = null;
    Boolean hasEnabledSubtitles = null;
    Boolean hasEnabledAudioDescription = null;
    Boolean isHardOfHearing = null;
    // Kept as a String, so the duration is neither parsed as a number nor range-checked here.
    String jumpDurationMS = null;
    Boolean isKid = null;
    String preferredGenres = null;
    Boolean hasEnabledSubtitlesTransparency = null;
    String pictureUri = null;
    String Pin = null;
    String CollectionItemResourceType = null;
    Boolean isMaster = null;
    Boolean personalizationFlag = null;
    String pvrStartGuardTime = null;
    String pvrEndGuardTime = null;
    String parentalPIN = null;
    String purchasePIN = null;
    Boolean kidsProfilesPinLocked = null;
    String parentalRating = null;

    // beginObject fails with a JsonDataException if the next token is not the start of an object,
    // for example when an array arrives instead.
    reader.beginObject();
    // When a key repeats, the later value overwrites the earlier one.
    while(reader.hasNext()) {
      // selectName consumes a matched name and returns its OPTIONS index, so each case body reads
      // only the value. For a name not in the list it returns -1 and leaves the name unread.
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // An explicit null is consumed and leaves the field null, the same as an absent key.
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            // nextString accepts strings and numbers but throws a JsonDataException on a boolean
            // or an object, so "id": true fails the whole parse.
            id = reader.nextString();
          }
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            name = reader.nextString();
          }
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            // The local keeps the capitalized spelling of the JSON key "Language".
            Language = reader.nextString();
          }
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            audioLanguage = reader.nextString();
          }
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            subtitleLanguage = reader.nextString();
          }
          break;
        }
        case 5: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            // nextBoolean accepts only true or false. A quoted "true" or a number fails with a
            // JsonDataException.
            hasEnabledSubtitles = reader.nextBoolean();
          }
          break;
        }
        case 6: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            hasEnabledAudioDescription = reader.nextBoolean();
          }
          break;
        }
        case 7: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            isHardOfHearing = reader.nextBoolean();
          }
          break;
        }
        case 8: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            // nextString also accepts a JSON number, so 10000 is kept as the string "10000".
            jumpDurationMS = reader.nextString();
          }
          break;
        }
        case 9: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            isKid = reader.nextBoolean();
          }
          break;
        }
        case 10: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            preferredGenres = reader.nextString();
          }
          break;
        }
        case 11: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            hasEnabledSubtitlesTransparency = reader.nextBoolean();
          }
          break;
        }
        case 12: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            pictureUri = reader.nextString();
          }
          break;
        }
        case 13: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            // A numeric PIN such as 1234 is stored as "1234". Only a quoted value keeps leading
            // zeros, as in "0042".
            Pin = reader.nextString();
          }
          break;
        }
        case 14: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            CollectionItemResourceType = reader.nextString();
          }
          break;
        }
        case 15: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            isMaster = reader.nextBoolean();
          }
          break;
        }
        case 16: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            personalizationFlag = reader.nextBoolean();
          }
          break;
        }
        case 17: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            // The guard times are kept as raw strings with no unit or numeric check.
            pvrStartGuardTime = reader.nextString();
          }
          break;
        }
        case 18: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            pvrEndGuardTime = reader.nextString();
          }
          break;
        }
        case 19: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            parentalPIN = reader.nextString();
          }
          break;
        }
        case 20: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            purchasePIN = reader.nextString();
          }
          break;
        }
        case 21: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            kidsProfilesPinLocked = reader.nextBoolean();
          }
          break;
        }
        case 22: {
          if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); }
          else {
            // parentalRating is stored as text, so no ordering or numeric comparison is possible
            // without parsing it later.
            parentalRating = reader.nextString();
          }
          break;
        }
        // Skipping both the name and its value leaves the reader on the next key, so unknown keys
        // never fail the parse.
        case -1: {
          // Unknown name, skip it.
          reader.skipName();
          reader.skipValue();
          break;
        }
      }
    }
    // endObject can only follow the loop, because hasNext turns false exactly at the closing brace
    // and endObject consumes it.
    reader.endObject();

    // The builder stays null unless a required field is missing, so the throw below happens only
    // when id was absent or explicitly null.
    StringBuilder missingProperties = null;
    // Only id is required. If it is absent or null, parsing ends with a NullPointerException.
    // Every other field may stay null.
    if (id == null) missingProperties = KotshiUtils.appendNullableError(missingProperties, "id");
    // The failure is a NullPointerException rather than a JsonDataException, so a caller catching
    // only JsonDataException will not catch a missing id.
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }

    // Arguments are passed by position in OPTIONS order. Most are String or Boolean, so swapping
    // two here would still compile and silently mix the fields up.
    Profile result = new Profile (
        id, 
        name, 
        Language, 
        audioLanguage, 
        subtitleLanguage, 
        hasEnabledSubtitles, 
        hasEnabledAudioDescription, 
        isHardOfHearing, 
        jumpDurationMS, 
        isKid, 
        preferredGenres, 
        hasEnabledSubtitlesTransparency, 
        pictureUri, 
        Pin, 
        CollectionItemResourceType, 
        isMaster,
        personalizationFlag,
        pvrStartGuardTime,
        pvrEndGuardTime,
        parentalPIN,
        purchasePIN,
        kidsProfilesPinLocked,
        parentalRating
    );
    return result;
  }

  @Override public void toJson(JsonWriter writer, Profile object) throws IOException {
    // A null Profile becomes a JSON null, which fromJson reads back as null without checking id.
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // Keys are written in OPTIONS order with the same spellings, so output read back by fromJson
    // fills the same fields.
    writer.name("id"); writer.value(object.getId());
    writer.name("name"); writer.value(object.getName());
    writer.name("Language"); writer.value(object.getLanguage());
    writer.name("audioLanguage"); writer.value(object.getAudioLanguage());
    writer.name("subtitleLanguage"); writer.value(object.getSubtitleLanguage());
    // A null Boolean or String goes through nullValue, so whether the key is emitted depends on
    // the writer's serializeNulls setting.
    writer.name("hasEnabledSubtitles"); writer.value(object.getHasEnabledSubtitles());
    writer.name("hasEnabledAudioDescription"); writer.value(object.getHasEnabledAudioDescription());
    writer.name("isHardOfHearing"); writer.value(object.isHardOfHearing());
    // The value is written as a string, so a duration read from the number 10000 is written back
    // as the quoted "10000".
    writer.name("jumpDurationMS"); writer.value(object.getJumpDurationMS());
    writer.name("isKid"); writer.value(object.isKid());
    writer.name("preferredGenres"); writer.value(object.getPreferredGenres());
    writer.name("hasEnabledSubtitlesTransparency"); writer.value(object.getHasEnabledSubtitlesTransparency());
    writer.name("pictureUri"); writer.value(object.getPictureUri());
    // Pin, parentalPIN and purchasePIN are written as plain string values like every other field.
    writer.name("Pin"); writer.value(object.getPin());
    writer.name("CollectionItemResourceType"); writer.value(object.getCollectionItemResourceType());
    writer.name("isMaster"); writer.value(object.isMaster());

    writer.name("personalizationFlag"); writer.value(object.getPersonalizationFlag());
    // The key is pvrStartGuardTime even though the getter is getMPvrStartGuardTime. The key, not
    // the getter name, must match OPTIONS for a round trip to work.
    writer.name("pvrStartGuardTime"); writer.value(object.getMPvrStartGuardTime());
    writer.name("pvrEndGuardTime"); writer.value(object.getMPvrEndGuardTime());
    writer.name("parentalPIN"); writer.value(object.getParentalPIN());
    writer.name("purchasePIN"); writer.value(object.getPurchasePIN());
    writer.name("kidsProfilesPinLocked"); writer.value(object.getKidsProfilesPinLocked());
    writer.name("parentalRating"); writer.value(object.getParentalRating());

    // Each of the 23 keys is written exactly once, so the output never holds a duplicate key for
    // fromJson to overwrite.
    writer.endObject();
  }
}
