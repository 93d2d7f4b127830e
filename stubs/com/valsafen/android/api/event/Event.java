// Stand-in for the player SDK's Event (the SDK, a renderer, is not available here): the base of every event a player sends to its listeners.
package com.valsafen.android.api.event;

public interface Event<E extends Event<E>> {
    EventType<E> getType();
}
