// Stand-in for the player SDK's Ads (the SDK, a renderer, is not available here): the ads of a player; no ads play here, so no ads event is ever sent.
package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventListeners;

public class Ads {
    private final EventListeners listeners = new EventListeners();

    public <E extends Event<E>> void addEventListener(EventType<E> type, EventListener<E> listener) {
        listeners.add(type, listener);
    }

    public <E extends Event<E>> void removeEventListener(EventType<E> type, EventListener<E> listener) {
        listeners.remove(type, listener);
    }

    public boolean isPlaying() {
        return false;
    }
}
