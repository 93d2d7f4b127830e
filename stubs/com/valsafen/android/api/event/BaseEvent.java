// Stand-in for the player SDK's BaseEvent (the SDK, a renderer, is not available here): the common part of the events: a type and the date it was sent.
package com.valsafen.android.api.event;

import java.util.Date;

public abstract class BaseEvent<E extends Event<E>> implements Event<E> {
    private final EventType<E> type;
    private final Date date = new Date();

    protected BaseEvent(EventType<E> type) {
        this.type = type;
    }

    @Override
    public EventType<E> getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }
}
