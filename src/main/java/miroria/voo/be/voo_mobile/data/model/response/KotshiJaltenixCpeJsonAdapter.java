/*
 * Converts between a JaltenixCpe and a JSON object with a "Cpe" array of CpeContent items and an
 * integer "resultCount". The list goes through a List<CpeContent> adapter built once in the
 * constructor, while the count is read directly from the stream. Other keys are skipped, and any
 * absent key stays null in the result.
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

public final class KotshiJaltenixCpeJsonAdapter extends NamedJsonAdapter<JaltenixCpe> {
  /**
   * "Cpe" maps to case 0 and "resultCount" to case 1; reordering these names means renumbering the
   * cases to match.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("Cpe", "resultCount");

  private final JsonAdapter<List<CpeContent>> cpeContentListAdapter;

  public KotshiJaltenixCpeJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(JaltenixCpe)");
    this.cpeContentListAdapter = moshi.adapter(Types.newParameterizedType(List.class, CpeContent.class));
  }

  @Override public JaltenixCpe fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    List<CpeContent> Cpe = null;
    Integer resultCount = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
             Cpe    = cpeContentListAdapter.fromJson(reader);
          break;
        }
        case 1: {
          // nextInt rejects a JSON null, so null is consumed separately and leaves resultCount
          // null; a value that is not a whole int, such as 3.5, makes nextInt throw.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            resultCount = reader.nextInt();
          }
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
    // The list comes first, then the count, matching the JaltenixCpe constructor order.
    return new JaltenixCpe( Cpe, resultCount);
  }

  /**
   * For a non-null value, both keys are written in table order whatever their contents.
   */
  @Override public void toJson(JsonWriter writer, JaltenixCpe value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
      writer.name("Cpe");
      cpeContentListAdapter.toJson(writer, value.getCpe());
      writer.name("resultCount");
      writer.value(value.getResultCount());
    writer.endObject();
  }
}
