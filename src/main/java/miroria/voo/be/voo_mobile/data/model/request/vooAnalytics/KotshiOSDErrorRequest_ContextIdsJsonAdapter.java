/*
 * Converts OSDErrorRequest.ContextIds to and from a JSON object with five optional string keys.
 * fromJson reads the keys in any order into locals and builds the object only after the whole JSON
 * object is consumed, so no field is required. toJson writes all five keys in one fixed order.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * Maps OSDErrorRequest.ContextIds; every field is optional on read.
 */
public final class KotshiOSDErrorRequest_ContextIdsJsonAdapter extends NamedJsonAdapter<OSDErrorRequest.ContextIds> {
  /**
   * The index order here must match the case numbers in fromJson, from 0 for sessionId to 4 for
   * message; reordering this list without the switch would put values into the wrong fields.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("sessionId", "recordingId", "contentId", "assetId", "message");

  public KotshiOSDErrorRequest_ContextIdsJsonAdapter() {
    super("KotshiJsonAdapter(OSDErrorRequest.ContextIds)");
  }

  @Override public OSDErrorRequest.ContextIds fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String sessionId = null;
    String recordingId = null;
    String contentId = null;
    String assetId = null;
    String message = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // An explicit null is consumed but leaves the local unchanged, so
          // {"sessionId":"a","sessionId":null} keeps "a"; a repeated non-null key overwrites, and
          // the last one wins.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          sessionId = reader.nextString();
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          recordingId = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          contentId = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          assetId = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          message = reader.nextString();
          break;
        }
        // selectName returns -1 for an unknown key without consuming it, so the name must be
        // skipped before its value.
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    return new OSDErrorRequest.ContextIds(sessionId, recordingId, contentId, assetId, message);
  }

  @Override public void toJson(JsonWriter writer, OSDErrorRequest.ContextIds value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // Null getters are written as null, which Moshi drops together with the key unless the writer
    // serializes nulls.
    writer.beginObject();
    writer.name("sessionId");
    writer.value(value.getSessionId());
    writer.name("recordingId");
    writer.value(value.getRecordingId());
    writer.name("contentId");
    writer.value(value.getContentId());
    writer.name("assetId");
    writer.value(value.getAssetId());
    writer.name("message");
    writer.value(value.getMessage());
    writer.endObject();
  }
}
