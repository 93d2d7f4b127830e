/*
 * Parses and writes a TraxisError, a flat object of five string fields: Source, OriginalUri,
 * InternalError, Message and AdditionalInfo. It needs no Moshi instance because every value is
 * read and written as a plain string. Each field is optional on read: an absent key or a JSON null
 * leaves it null, and unknown keys are skipped. toJson writes all five names in a fixed order
 * whichever values are set.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiTraxisErrorJsonAdapter extends NamedJsonAdapter<TraxisError> {
  /**
   * Each name's position is the case label that stores it, from 0 for Source to 4 for
   * AdditionalInfo.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("Source", "OriginalUri", "InternalError","Message","AdditionalInfo");

  public KotshiTraxisErrorJsonAdapter() {
    super("KotshiJsonAdapter(TraxisError)");
  }

  @Override public TraxisError fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();

    String source = null;
    String originalUri = null;
    String internalError = null;
    String message = null;
    String additionalInfo = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // A JSON null has to be consumed with nextNull, because nextString throws on it; the
          // field then stays null.
          if (reader.peek() != JsonReader.Token.NULL) {
            // nextString also accepts a JSON number and returns its text, but an object or array
            // here throws.
            source = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        case 1:
          if (reader.peek() != JsonReader.Token.NULL) {
            originalUri = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        case 2:
          if (reader.peek() != JsonReader.Token.NULL) {
            internalError = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        case 3:
          if (reader.peek() != JsonReader.Token.NULL) {
            message = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        case 4:
          if (reader.peek() != JsonReader.Token.NULL) {
            additionalInfo = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();

    // The arguments follow the constructor order source, originalUri, internalError, message,
    // additionalInfo; swapping two would silently mix up fields of the same type.
    return new TraxisError(source, originalUri, internalError, message, additionalInfo);
  }

  @Override public void toJson(JsonWriter writer, TraxisError object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("Source");
    // JsonWriter.value with a null String writes a JSON null, so an unset field still produces its
    // key unless serializeNulls is off.
    writer.value(object.getSource());
    writer.name("OriginalUri");
    writer.value(object.getOriginalUri());
    writer.name("InternalError");
    writer.value(object.getInternalError());
    writer.name("Message");
    writer.value(object.getMessage());
    writer.name("AdditionalInfo");
    writer.value(object.getAdditionalInfo());
    writer.endObject();
  }
}
