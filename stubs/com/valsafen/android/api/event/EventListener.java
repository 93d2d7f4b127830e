// Stand-in for the player SDK's EventListener (the SDK, a renderer, is not available here): a listener for one event type.
package com.valsafen.android.api.event;

public interface EventListener<E extends Event<E>> {
    void handleEvent(E event);
}
