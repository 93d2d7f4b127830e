/*
 * Converts a SearchRequest to and from a JSON object with a nested "search" content object and a
 * required integer "type". The adapter that Moshi resolves in the constructor reads and writes the
 * content object, while "type" is handled inline. fromJson throws when "type" is absent or null,
 * and toJson writes "search" and then "type".
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiSearchRequestJsonAdapter extends NamedJsonAdapter<SearchRequest> {
  private final JsonAdapter<SearchRequest.SearchContentRequest> searchContentRequestAdapter;

  /**
   * Index 0 is "search" and index 1 is "type", matching the cases in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
     "search",
     "type");

  public KotshiSearchRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(SearchRequest)");
    this.searchContentRequestAdapter = moshi.adapter(SearchRequest.SearchContentRequest.class);
  }

  @Override public SearchRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    boolean typeSet = false;
    SearchRequest.SearchContentRequest searchContentRequest = null;
    int aInt$type = 0;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          searchContentRequest = searchContentRequestAdapter.fromJson(reader);
          break;
        case 1:
          if (reader.peek() != JsonReader.Token.NULL) {
            // nextInt accepts a numeric string such as "2", but throws for a value that is not an
            // exact int, such as 2.5 or 3000000000.
            aInt$type = reader.nextInt();
            typeSet = true;
          } else reader.nextNull();
          break;
        case -1:
          // unknown name: skip it and its value
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder missingProperties = null;
    // "type" is required: fail when it was absent or null
    if (!typeSet) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "type");
    }
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    // A missing "search" key reaches the constructor as null, since only type is checked.
    return new SearchRequest(searchContentRequest, aInt$type);
  }

  @Override public void toJson(JsonWriter writer, SearchRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("search");
    searchContentRequestAdapter.toJson(writer, value.getSearchContentRequest());
    writer.name("type");
    writer.value(value.getType());
    writer.endObject();
  }
}
