/*
 * Holds an event type and its string arguments; a call with no arguments leaves an empty array.
 */
package com.valsafen.android.internal.exoplayer.events;

public class EventMessage {
    public final EventType type;
    public final String[] args;

    public EventMessage(EventType type, String... args) {
        this.type = type;
        this.args = args;
    }
}
