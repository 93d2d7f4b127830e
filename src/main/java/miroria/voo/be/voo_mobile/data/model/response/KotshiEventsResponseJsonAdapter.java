/*
 * Reads and writes EventsResponse as a JSON object with one recognized key, "Events", whose value
 * goes through Moshi's adapter for EventList from the recording model package; other keys are
 * skipped with their values.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import app.recording.model.EventList;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * {@link NamedJsonAdapter} for {@link EventsResponse}.
 */
@SuppressWarnings("ALL")
public final class KotshiEventsResponseJsonAdapter extends NamedJsonAdapter<EventsResponse> {

  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("Events");

  private final JsonAdapter<EventList> eventListAdapter;

  public KotshiEventsResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(EventsResponse)");
    this.eventListAdapter = moshi.adapter(EventList.class);
  }

  @Override public EventsResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    EventList _events = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // Because the value is delegated, the EventList adapter checks the structure of
          // "Events", and any exception it throws propagates out of this method.
          _events = eventListAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // With no "Events" key the response is built with a null EventList.
    return new EventsResponse(_events);
  }

  @Override public void toJson(JsonWriter writer, EventsResponse usage)
      throws IOException {
    if (usage == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("Events");
    // The "Events" name is always written, and a null list is left to the EventList adapter.
    eventListAdapter.toJson(writer, usage.getEvents());
    writer.endObject();
  }
}
