/*
 * Reads and writes CouponsResponse as a JSON object whose single recognized key, "Coupons", holds
 * a value converted by Moshi's adapter for CouponList from the recording model package; any other
 * key is skipped when reading.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import app.recording.model.CouponList;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link CouponsResponse}.
 */
@SuppressWarnings("ALL")
public final class KotshiCouponsResponseJsonAdapter
    extends NamedJsonAdapter<CouponsResponse> {

  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("Coupons");

  /**
   * Looked up once from the Moshi instance given to the constructor and used for both reading and
   * writing.
   */
  private final JsonAdapter<CouponList> couponListAdapter;

  public KotshiCouponsResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(CouponsResponse)");
    this.couponListAdapter = moshi.adapter(CouponList.class);
  }

  @Override public CouponsResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    CouponList _coupons = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // The whole "Coupons" value is delegated, so its shape is checked by the CouponList
          // adapter, not here.
          _coupons = couponListAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Without a "Coupons" key the response carries a null CouponList.
    return new CouponsResponse(_coupons);
  }

  @Override public void toJson(JsonWriter writer, CouponsResponse usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("Coupons");
    couponListAdapter.toJson(writer, usage.getCoupons());
    writer.endObject();
  }
}
