/*
 * Converts an AddWishlistRequest to and from a JSON object with a nested "add-wishlist" object, an
 * integer "type", "ATESCpeId" and "customerId" strings, and a long "timeStamp". The nested object
 * is read and written by a Moshi adapter for AddWishlistRequest.AddWishlistContentRequest fetched
 * in the constructor, so the Moshi instance must be able to supply one. Reading skips unknown keys
 * and fails only when "type" is absent or null.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiAddWishlistRequestJsonAdapter extends NamedJsonAdapter<AddWishlistRequest> {
  /**
   * The order of this list fixes the switch indexes in fromJson: 0 add-wishlist, 1 type, 2
   * ATESCpeId, 3 customerId, 4 timeStamp.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("add-wishlist", "type", "ATESCpeId", "customerId", "timeStamp");

  private final JsonAdapter<AddWishlistRequest.AddWishlistContentRequest> addWishlistContentAdapter;

  public KotshiAddWishlistRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(AddWishlistRequest)");
    // Looked up once per adapter and reused for every nested read and write.
    this.addWishlistContentAdapter = moshi.adapter(AddWishlistRequest.AddWishlistContentRequest.class);
  }

  @Override public AddWishlistRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // type is a primitive int, so this flag is what tells a real 0 apart from a key that never
    // appeared.
    boolean typeSet = false;
    AddWishlistRequest.AddWishlistContentRequest addWishlistRequestAddWishlistContent = null;
    int typeRequest = 0;
    String aTESCpeIdRequest = null;
    String customerIdRequest = null;
    // Boxed so that an absent or null timeStamp stays null rather than turning into 0.
    Long timeStampRequest = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // The nested value, including a JSON null, is passed to the content adapter with no null
          // check here.
          addWishlistRequestAddWishlistContent = addWishlistContentAdapter.fromJson(reader);
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          typeRequest = reader.nextInt();
          typeSet = true;
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          aTESCpeIdRequest = reader.nextString();
          }
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          customerIdRequest = reader.nextString();
          }
          break;
        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
          timeStampRequest = reader.nextLong();
          }
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }
    reader.endObject();
    StringBuilder missingProperties = null;
    // For example, {"ATESCpeId":"x"} leaves typeSet false, the message names "type", and a
    // NullPointerException is thrown instead of a request being built.
    if (!typeSet) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "type");
    }
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    AddWishlistRequest result = new AddWishlistRequest(
        addWishlistRequestAddWishlistContent,
        typeRequest,
        aTESCpeIdRequest,
        customerIdRequest,
        timeStampRequest
    );
    return result;
  }

  @Override public void toJson(JsonWriter writer, AddWishlistRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // Keys are written in the same order as OPTIONS, with the nested content delegated to its
    // adapter.
    writer.beginObject();
    writer.name("add-wishlist");
    addWishlistContentAdapter.toJson(writer, value.getAddWishlistContentRequest());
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
