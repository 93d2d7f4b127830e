// Stand-in for the player SDK's EventListeners (the SDK, a renderer, is not available here): the listener lists behind addEventListener/removeEventListener.
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventListeners {
    private final Map<EventType<?>, List<EventListener<?>>> listeners = new HashMap<>();

    public <E extends Event<E>> void add(EventType<E> type, EventListener<E> listener) {
        List<EventListener<?>> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    public <E extends Event<E>> void remove(EventType<E> type, EventListener<E> listener) {
        List<EventListener<?>> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Calls the listeners of the event's type in the order they were added. */
    @SuppressWarnings("unchecked")
    public <E extends Event<E>> void dispatch(E event) {
        List<EventListener<?>> list = listeners.get(event.getType());
        if (list == null) {
            return;
        }
        for (EventListener<?> listener : new ArrayList<>(list)) {
            ((EventListener<E>) listener).handleEvent(event);
        }
    }
}
