// Stand-in for the player SDK's EventType (the SDK, a renderer, is not available here): the name of an event; listeners are registered per type.
package com.valsafen.android.api.event;

public final class EventType<E extends Event<E>> {
    private final String name;

    public EventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
