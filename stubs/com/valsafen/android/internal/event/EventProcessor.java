// Stand-in for the player SDK's EventProcessor (the SDK, a renderer, is not available here): an internal event handler, called with the event and its JSON.
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.internal.util.js.json.JsonWrapper;

public interface EventProcessor<E extends Event<E>> {
    void handle(E event, JsonWrapper json);
}
