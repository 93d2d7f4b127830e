/*
 * Converts a NavigationRequest to and from JSON. The nested "navigation" object goes through
 * Moshi's adapter for NavigationContentRequest, alongside an int "type", two optional strings
 * "ATESCpeId" and "customerId", and a "timeStamp" long. fromJson fills locals as keys arrive in
 * any order, checks after endObject that type appeared with a non-null value, and then calls the
 * constructor; toJson emits the five members in the order of OPTIONS. Unknown keys are skipped on
 * read.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiNavigationRequestJsonAdapter extends NamedJsonAdapter<NavigationRequest> {
  /**
   * Case labels 0 to 4 in fromJson map to these names by position, so inserting a name means
   * shifting the switch as well.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("navigation","type","ATESCpeId","customerId","timeStamp");

  /**
   * Obtained once from the Moshi passed to the constructor and reused for both reading and
   * writing.
   */
  private final JsonAdapter<NavigationRequest.NavigationContentRequest> navigationContentRequestAdapter;

  public KotshiNavigationRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(NavigationRequest)");
    this.navigationContentRequestAdapter = moshi.adapter(NavigationRequest.NavigationContentRequest.class);
  }

  @Override
  public NavigationRequest fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    // type starts at 0 with typeSet false; the two change only together, in case 1.
    int type = 0;
    boolean typeSet = false;
    NavigationRequest.NavigationContentRequest navigationContentRequest = null;
    String ATESCpeId = null;
    String customerId = null;
    Long timeStamp = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // A JSON null for "navigation" is passed to the nested adapter rather than
          // short-circuited here.
          navigationContentRequest = navigationContentRequestAdapter.fromJson(reader);
          break;
        case 1:
          // An explicit null "type" is consumed without setting typeSet, which later fails the
          // read.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          type = reader.nextInt();
          typeSet = true;
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          ATESCpeId = reader.nextString();
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          customerId = reader.nextString();
          break;
        case 4:
          // timeStamp stays a boxed Long, so a missing or null value remains null instead of 0.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          timeStamp = reader.nextLong();
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();
    StringBuilder missingProperties = null;
    // "type" is a primitive and must be present
    if (!typeSet) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "type");
    }
    // For input such as {"customerId":"c"} the loop ends with typeSet false, so this throws a
    // NullPointerException naming "type" and no NavigationRequest is built.
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    NavigationRequest result = new NavigationRequest(
        navigationContentRequest,
        type,
        ATESCpeId,
        customerId,
        timeStamp
    );
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, NavigationRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // The written key order matches OPTIONS; null string fields go through writer.value and follow
    // the writer's serializeNulls rule.
    writer.beginObject();
    writer.name("navigation");
    navigationContentRequestAdapter.toJson(writer, value.getNavigationContentRequest());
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
