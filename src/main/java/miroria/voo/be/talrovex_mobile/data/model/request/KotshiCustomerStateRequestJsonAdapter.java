package miroria.voo.be.voo_mobile.data.model.request;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import o.a.a.b;

public final class KotshiCustomerStateRequestJsonAdapter extends b<CustomerStateRequest> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("project");

  public KotshiCustomerStateRequestJsonAdapter() {
    super("KotshiJsonAdapter(CustomerStateRequest)");
  }

  @Override public CustomerStateRequest fromJson(JsonReader reader) throws IOException {
    if (reader.y() == JsonReader.Token.NULL) {
      return reader.u();
    }
    reader.c();
    String projectRequest = null;
    while (reader.m()) {
      switch (reader.D(OPTIONS)) {
        case 0:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          projectRequest = reader.w();
          }
          break;
        default:
          reader.t();
          reader.N();
          break;
      }
    }
    reader.h();
    CustomerStateRequest result = new CustomerStateRequest(
        projectRequest
    );
    return result;
  }

  @Override public void toJson(JsonWriter writer, CustomerStateRequest value) throws IOException {
    if (value == null) {
      writer.r();
      return;
    }
    writer.c();
    writer.q("project");
    writer.M(value.getProject());
    writer.i();
  }
}
