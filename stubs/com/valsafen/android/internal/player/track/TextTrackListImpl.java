// Stand-in for the player SDK's TextTrackListImpl (the SDK, a renderer, is not available here): the text tracks of the source, sending add, remove and change events.
package com.valsafen.android.internal.player.track;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.RemoveTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.internal.event.EventDispatcher;
import com.valsafen.android.internal.event.EventListeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextTrackListImpl implements TextTrackList {
    private final List<TextTrack> tracks = new ArrayList<>();
    private final EventListeners listeners = new EventListeners();
    private final EventDispatcher dispatcher;

    public TextTrackListImpl(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public int length() {
        return tracks.size();
    }

    @Override
    public TextTrack getItem(int index) {
        return tracks.get(index);
    }

    @Override
    public Iterator<TextTrack> iterator() {
        return new ArrayList<>(tracks).iterator();
    }

    @Override
    public <E extends Event<E>> void addEventListener(EventType<E> type, EventListener<E> listener) {
        listeners.add(type, listener);
    }

    @Override
    public <E extends Event<E>> void removeEventListener(EventType<E> type, EventListener<E> listener) {
        listeners.remove(type, listener);
    }

    public EventDispatcher getPlayerEventDispatcher() {
        return dispatcher;
    }

    public void add(TextTrack track) {
        tracks.add(track);
        dispatch(new AddTrackEvent(track));
    }

    public void clear() {
        for (TextTrack track : new ArrayList<>(tracks)) {
            tracks.remove(track);
            dispatch(new RemoveTrackEvent(track));
        }
    }

    public void onTrackChanged(TextTrack track) {
        dispatch(new TrackListChangeEvent(track));
    }

    private <E extends Event<E>> void dispatch(E event) {
        listeners.dispatch(event);
        dispatcher.dispatch(this, event);
    }
}
