/*
 * Converts a Recordings value to and from a JSON object with an integer "resultCount" and a
 * "Recording" array of RecordingContent items. The array goes through a List<RecordingContent>
 * adapter obtained once from Moshi, which relies on whatever RecordingContent adapter Moshi
 * provides. The count is read inline. Unknown keys are skipped, and missing ones stay null.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiRecordingsJsonAdapter extends NamedJsonAdapter<Recordings> {
  /**
   * Index 0 is "resultCount" and index 1 is "Recording"; the case labels follow this table, not
   * the constructor's parameter order.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("resultCount", "Recording");

  private final JsonAdapter<List<RecordingContent>> recordingContentListAdapter;


  public KotshiRecordingsJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(Recordings)");
    this.recordingContentListAdapter = moshi.adapter(Types.newParameterizedType(List.class, RecordingContent.class));
  }

  @Override public Recordings fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    Integer resultCount = null;
    List<RecordingContent> recording = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // A JSON null count is consumed and left null; a value that is not a whole int, such as
          // 4.5, makes nextInt throw.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            resultCount = reader.nextInt();
          }
          break;
        }
        // Here "Recording" names an array read as a List, whereas the update response reads the
        // same key as one object.
        case 1: {
          recording  = recordingContentListAdapter.fromJson(reader);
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
    // The count is passed first and the list second; nothing checks resultCount against the list
    // size.
    return new Recordings(resultCount, recording);
  }

  /**
   * For a non-null value, resultCount is written first and then the list from getRecordings()
   * under "Recording", following the table order.
   */
  @Override public void toJson(JsonWriter writer, Recordings value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
      writer.name("resultCount");
      writer.value(value.getResultCount());
      writer.name("Recording");
      recordingContentListAdapter.toJson(writer, value.getRecordings());
    writer.endObject();
  }
}
