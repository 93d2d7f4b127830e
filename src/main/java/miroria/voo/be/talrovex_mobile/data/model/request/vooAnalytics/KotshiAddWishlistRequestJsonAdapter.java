package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import o.a.a.a;
import o.a.a.b;

public final class KotshiAddWishlistRequestJsonAdapter extends b<AddWishlistRequest> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("add-wishlist", "type", "ATESCpeId", "customerId", "timeStamp");

  private final JsonAdapter<AddWishlistRequest.AddWishlistContentRequest> addWishlistContentAdapter;

  public KotshiAddWishlistRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(AddWishlistRequest)");
    this.addWishlistContentAdapter = moshi.adapter(AddWishlistRequest.AddWishlistContentRequest.class);
  }

  @Override public AddWishlistRequest fromJson(JsonReader reader) throws IOException {
    if (reader.y() == JsonReader.Token.NULL) {
      return reader.u();
    }
    reader.c();
    boolean typeSet = false;
    AddWishlistRequest.AddWishlistContentRequest addWishlistRequestAddWishlistContent = null;
    int typeRequest = 0;
    String aTESCpeIdRequest = null;
    String customerIdRequest = null;
    Long timeStampRequest = null;
    while (reader.m()) {
      switch (reader.D(OPTIONS)) {
        case 0:
          addWishlistRequestAddWishlistContent = addWishlistContentAdapter.fromJson(reader);
          break;
        case 1:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          typeRequest = reader.r();
          typeSet = true;
          }
          break;
        case 2:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          aTESCpeIdRequest = reader.w();
          }
          break;
        case 3:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          customerIdRequest = reader.w();
          }
          break;
        case 4:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          timeStampRequest = reader.s();
          }
          break;
        default:
          reader.t();
          reader.N();
          break;
      }
    }
    reader.h();
    StringBuilder missingProperties = null;
    if (!typeSet) {
      missingProperties = a.a(missingProperties, "type");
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
      writer.r();
      return;
    }
    writer.c();
    writer.q("add-wishlist");
    addWishlistContentAdapter.toJson(writer, value.getAddWishlistContentRequest());
    writer.q("type");
    writer.F(value.getType());
    writer.q("ATESCpeId");
    writer.M(value.getATESCpeId());
    writer.q("customerId");
    writer.M(value.getCustomerId());
    writer.q("timeStamp");
    writer.L(value.getTimeStamp());
    writer.i();
  }
}
