/*
 * Reads and writes a SessionResponse envelope that holds a Session under "Session" and a
 * TraxisError under "Error". Each part goes to an adapter that Moshi supplies in the constructor.
 * fromJson does not check that only one part is present, so both, one or neither may be set.
 * toJson always emits both names and lets each delegate write its value, including null.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiSessionResponseJsonAdapter extends NamedJsonAdapter<SessionResponse> {
  /**
   * Position 0 leads to the session case in fromJson and position 1 to the error case.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("Session", "Error");

  private final JsonAdapter<Session> sessionAdapter;
  private final JsonAdapter<TraxisError> errorAdapter;

  public KotshiSessionResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(SessionResponse)");
    sessionAdapter = moshi.adapter(Session.class);
    errorAdapter = moshi.adapter(TraxisError.class);
  }

  @Override public SessionResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();

    Session session = null;
    TraxisError traxisError = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          session = sessionAdapter.fromJson(reader);
          break;
        case 1:
          traxisError = errorAdapter.fromJson(reader);
          break;
        // selectName returns -1 for any name outside OPTIONS. The name and its whole value, nested
        // objects included, are then consumed so the loop stays lined up on the next key.
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    reader.endObject();

    return new SessionResponse(session, traxisError);
  }

  @Override public void toJson(JsonWriter writer, SessionResponse object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("Session");
    sessionAdapter.toJson(writer, object.getSession());
    writer.name("Error");
    errorAdapter.toJson(writer, object.getError());
    writer.endObject();
  }
}
