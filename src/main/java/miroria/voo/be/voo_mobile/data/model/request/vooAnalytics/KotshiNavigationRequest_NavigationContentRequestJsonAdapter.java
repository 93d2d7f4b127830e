/*
 * Converts a NavigationContentRequest to and from a JSON object with three optional strings,
 * "sessionId", "show-scene" and "hide-scene". The hyphenated JSON names are read into show_scene
 * and hide_scene and written back from getShowScene and getHideScene, so the JSON spelling appears
 * only in OPTIONS and toJson. Every field may be absent or null, and unknown keys are skipped.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiNavigationRequest_NavigationContentRequestJsonAdapter extends NamedJsonAdapter<NavigationRequest.NavigationContentRequest> {
  /**
   * Position in this list is the switch index: 0 is sessionId, 1 is show-scene, 2 is hide-scene.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("sessionId","show-scene","hide-scene");

  public KotshiNavigationRequest_NavigationContentRequestJsonAdapter() {
    super("KotshiJsonAdapter(NavigationRequest.NavigationContentRequest)");
  }

  @Override
  public NavigationRequest.NavigationContentRequest fromJson(JsonReader reader) throws IOException {
    // A null token in place of the object gives a null content object.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String sessionId = null;
    String show_scene = null;
    String hide_scene = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          sessionId = reader.nextString();
          break;
        case 1:
          // "show-scene": null is consumed and leaves show_scene null.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          show_scene = reader.nextString();
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          hide_scene = reader.nextString();
          break;
        // selectName returns -1 without consuming the name, so both the name and its value are
        // skipped, including nested objects or arrays.
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();
    NavigationRequest.NavigationContentRequest result = new NavigationRequest.NavigationContentRequest(
        sessionId,
        show_scene,
        hide_scene
    );
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, NavigationRequest.NavigationContentRequest value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // Renaming a JSON key here needs the matching change in OPTIONS so that reading and writing
    // keep agreeing.
    writer.beginObject();
    writer.name("sessionId");
    writer.value(value.getSessionId());
    writer.name("show-scene");
    writer.value(value.getShowScene());
    writer.name("hide-scene");
    writer.value(value.getHideScene());
    writer.endObject();
  }
}
