/*
 * Converts a RecordingUpdateResponse to and from a JSON object whose "Recording" key holds one
 * RecordingContent object. That object is parsed and written by the RecordingContent adapter
 * fetched from Moshi at construction. Unknown keys are skipped, and an absent key gives a response
 * whose recording is null.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiRecordingUpdateResponseJsonAdapter extends NamedJsonAdapter<RecordingUpdateResponse> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("Recording");

  private final JsonAdapter<RecordingContent> recordingContentAdapter;

  public KotshiRecordingUpdateResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RecordingUpdateResponse)");
    this.recordingContentAdapter = moshi.adapter(RecordingContent.class);
  }

  /**
   * The value under "Recording" goes to an adapter for a single RecordingContent, unlike the
   * Recordings adapter, which reads the same key as a list.
   */
  @Override public RecordingUpdateResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    RecordingContent recording = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            recording    = recordingContentAdapter.fromJson(reader);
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
      return new RecordingUpdateResponse(recording);
  }

  /**
   * A null response becomes a JSON null; otherwise the object has exactly one member, "Recording",
   * written even when getRecording() is null.
   */
  @Override public void toJson(JsonWriter writer, RecordingUpdateResponse value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
      writer.name("Recording");

    recordingContentAdapter.toJson(writer, value.getRecording());
    writer.endObject();
  }
}
