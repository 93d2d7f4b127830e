/*
 * Converts a RemoveWishlistRequest to and from a JSON object. The content object sits under the
 * "remove-wishlist" key, beside the flat keys type, ATESCpeId, customerId and timeStamp. The
 * constructor fetches the content adapter from Moshi once, and both directions hand the nested
 * object to it while handling the flat keys inline. fromJson accepts keys in any order, skips
 * unknown ones and throws when there is no non-null "type". toJson writes all five keys in a fixed
 * order.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiRemoveWishlistRequestJsonAdapter extends NamedJsonAdapter<RemoveWishlistRequest> {
  private final JsonAdapter<RemoveWishlistRequest.RemoveWishlistContentRequest> removeWishlistContentRequestAdapter;

  /**
   * Each name's index is the case number in fromJson: "remove-wishlist" is 0 and "timeStamp" is 4.
   * Inserting or reordering a name means renumbering the cases.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
     "remove-wishlist",
     "type",
     "ATESCpeId",
     "customerId",
     "timeStamp");

  public KotshiRemoveWishlistRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RemoveWishlistRequest)");
    this.removeWishlistContentRequestAdapter = moshi.adapter(RemoveWishlistRequest.RemoveWishlistContentRequest.class);
  }

  @Override public RemoveWishlistRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Records whether a non-null "type" was read, because the int alone cannot show that it was
    // absent. With duplicates such as "type":5 followed by "type":null, the flag stays true and 5
    // is kept.
    boolean typeSet = false;
    RemoveWishlistRequest.RemoveWishlistContentRequest removeWishlistContentRequest = null;
    int aInt$type = 0;
    String string$aTESCpeId = null;
    String string$customerId = null;
    Long long$timeStamp = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // Whatever the content adapter returns is stored, including null for a JSON null, and a
          // missing key leaves the content null.
          removeWishlistContentRequest = removeWishlistContentRequestAdapter.fromJson(reader);
          break;
        case 1:
          if (reader.peek() != JsonReader.Token.NULL) {
            aInt$type = reader.nextInt();
            typeSet = true;
          } else reader.nextNull();
          break;
        case 2:
          if (reader.peek() != JsonReader.Token.NULL) {
            string$aTESCpeId = reader.nextString();
          } else reader.nextNull();
          break;
        case 3:
          if (reader.peek() != JsonReader.Token.NULL) {
            string$customerId = reader.nextString();
          } else reader.nextNull();
          break;
        case 4:
          if (reader.peek() != JsonReader.Token.NULL) {
            // nextLong accepts a number, or a numeric string, that fits a long exactly; a value
            // such as 1.5 makes it throw.
            long$timeStamp = reader.nextLong();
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
    // Only type has been checked at this point, so the content, ATESCpeId, customerId and
    // timeStamp may each be null.
    return new RemoveWishlistRequest(removeWishlistContentRequest, aInt$type, string$aTESCpeId, string$customerId, long$timeStamp);
  }

  @Override public void toJson(JsonWriter writer, RemoveWishlistRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("remove-wishlist");
    // The content is handed to its adapter as it is, so how a null content is written depends on
    // that adapter.
    removeWishlistContentRequestAdapter.toJson(writer, value.getRemoveWishlistContentRequest());
    writer.name("type");
    writer.value(value.getType());
    writer.name("ATESCpeId");
    writer.value(value.getATESCpeId());
    writer.name("customerId");
    writer.value(value.getCustomerId());
    writer.name("timeStamp");
    writer.value(value.getTimeStamp());
    writer.endObject();
  }
}
