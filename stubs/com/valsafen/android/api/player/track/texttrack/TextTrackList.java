// Stand-in for the player SDK's TextTrackList (the SDK, a renderer, is not available here): the text tracks of the source.
package com.valsafen.android.api.player.track.texttrack;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;

public interface TextTrackList extends Iterable<TextTrack> {
    int length();

    TextTrack getItem(int index);

    <E extends Event<E>> void addEventListener(EventType<E> type, EventListener<E> listener);

    <E extends Event<E>> void removeEventListener(EventType<E> type, EventListener<E> listener);
}
