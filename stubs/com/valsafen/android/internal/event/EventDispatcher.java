// Stand-in for the player SDK's EventDispatcher (the SDK, a renderer, is not available here): the internal event routing: processors registered per target object and event type.
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    private static final class Entry {
        final Object target;
        final EventType<?> type;
        final EventProcessor<?> processor;

        Entry(Object target, EventType<?> type, EventProcessor<?> processor) {
            this.target = target;
            this.type = type;
            this.processor = processor;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public <E extends Event<E>> void addEventListener(Object target, EventType<E> type, EventProcessor<E> processor) {
        entries.add(new Entry(target, type, processor));
    }

    public <E extends Event<E>> void addEventProcessor(Object target, EventType<E> type, EventProcessor<E> processor) {
        addEventListener(target, type, processor);
    }

    public <E extends Event<E>> void removeEventListener(Object target, EventType<E> type, EventProcessor<E> processor) {
        for (Entry entry : new ArrayList<>(entries)) {
            if (entry.target == target && entry.type == type && entry.processor == processor) {
                entries.remove(entry);
                return;
            }
        }
    }

    /** Hands the event to the processors registered for this target and the event's type. */
    @SuppressWarnings("unchecked")
    public <E extends Event<E>> void dispatch(Object target, E event) {
        for (Entry entry : new ArrayList<>(entries)) {
            if (entry.target == target && entry.type == event.getType()) {
                ((EventProcessor<E>) entry.processor).handle(event, null);
            }
        }
    }
}
