/*
 * Converts a RecordingResponse to and from a JSON object whose one recognized key, "Recordings",
 * holds a Recordings value. That value is handled by the adapter Moshi resolves in the
 * constructor. Other keys are skipped when reading, and a missing key gives a response holding
 * null.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiRecordingResponseJsonAdapter extends NamedJsonAdapter<RecordingResponse> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("Recordings");

  private final JsonAdapter<Recordings> recordingsAdapter;


  public KotshiRecordingResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RecordingResponse)");
    this.recordingsAdapter = moshi.adapter(Recordings.class);
  }

  /**
   * A top-level JSON null returns null; otherwise the last "Recordings" member read is the one
   * kept.
   */
  @Override public RecordingResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    Recordings recordings= null ;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          recordings    = recordingsAdapter.fromJson(reader);
          break;
        }
        case -1: {
          reader.skipName();
          reader.skipValue();
          continue;
        }
        default:
          break;
      }
    }
    reader.endObject();
    return new RecordingResponse(recordings);
  }

  /**
   * For a non-null response the "Recordings" name is always written, and getRecordings() is passed
   * to the nested adapter as is, even when null.
   */
  @Override public void toJson(JsonWriter writer, RecordingResponse value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
      writer.name("Recordings");
      recordingsAdapter.toJson(writer, value.getRecordings());
    writer.endObject();
  }
}
