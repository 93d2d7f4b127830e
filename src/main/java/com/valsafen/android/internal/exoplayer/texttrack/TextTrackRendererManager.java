/*
 * Keeps one renderer per TTML text track of the player, all drawing into a single SubtitleView
 * placed in parentView. attach builds renderers for tracks already present, subscribes to the
 * track list's add, remove and change events, then adds the view. detach undoes this in reverse
 * order and destroys the renderers of listed tracks. Add events create renderers, remove events
 * destroy them, and list-change events are forwarded by track uid so each renderer can react to
 * its track's mode.
 */
package com.valsafen.android.internal.exoplayer.texttrack;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.RemoveTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.internal.event.EventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.player.JsPlayer;
import com.valsafen.android.internal.player.track.TextTrackListImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.util.js.json.JsonWrapper;
import com.valsafen.exoplayer2.ui.SubtitleView;

import java.util.Iterator;

public class TextTrackRendererManager {

    private final JsPlayer webPlayer;
    private final ViewGroup parentView;
    /**
     * Created once in the constructor and reused, so detach followed by attach removes and re-adds
     * the same view.
     */
    private SubtitleView subtitleView;
    /**
     * Keyed by track uid; only TTML tracks ever get an entry.
     */
    private SparseArray<BaseTextTrackRenderer> textTrackRenderers;

    private EventProcessor<AddTrackEvent> addTrackEventProcessor = new EventProcessor() {
        public void onAddTrack(AddTrackEvent addEvent) {
            addRenderer(addEvent.getTrack());
        }

        @Override
        public void handle(Event event, JsonWrapper jsonWrapper) {
            onAddTrack((AddTrackEvent) event);
        }
    };

    private EventProcessor<RemoveTrackEvent> removeTrackEventProcessor = new EventProcessor() {
        public void onRemoveTrack(RemoveTrackEvent removeEvent) {
            destroyRenderer(removeEvent.getTrack());
        }

        @Override
        public void handle(Event event, JsonWrapper jsonWrapper) {
            onRemoveTrack((RemoveTrackEvent) event);
        }
    };

    private EventProcessor<TrackListChangeEvent> trackListChangeEventProcessor = new EventProcessor() {
        public void onTrackListChange(TrackListChangeEvent changeEvent) {
            // Tracks without a renderer, such as non-TTML ones, are ignored.
            int id = changeEvent.getTrack().getUid();
            BaseTextTrackRenderer renderer = textTrackRenderers.get(id);
            if (renderer != null) {
                renderer.handleTrackModeChange();
            }
        }

        @Override
        public void handle(Event event, JsonWrapper jsonWrapper) {
            onTrackListChange((TrackListChangeEvent) event);
        }
    };

    public TextTrackRendererManager(JsPlayer webPlayer, ViewGroup parentView) {
        this.webPlayer = webPlayer;
        this.parentView = parentView;
        this.subtitleView = new SubtitleView(parentView.getContext());

        textTrackRenderers = new SparseArray<>();
    }

    /**
     * Detach all handlers related to Text Track Rendering
     */
    public void detach() {
        parentView.removeView(subtitleView);
        TextTrackListImpl tracks = webPlayer.getTextTracks();
        EventDispatcher d = tracks.getPlayerEventDispatcher();
        d.removeEventListener(tracks, TextTrackListEventTypes.ADDTRACK, addTrackEventProcessor);
        d.removeEventListener(tracks, TextTrackListEventTypes.REMOVETRACK, removeTrackEventProcessor);
        d.removeEventListener(tracks, TextTrackListEventTypes.TRACKLISTCHANGE, trackListChangeEventProcessor);

        Iterator<TextTrack> textTrackIterator = webPlayer.getTextTracks().iterator();
        while (textTrackIterator.hasNext()) {
            TextTrack track = textTrackIterator.next();
            destroyRenderer(track);
        }
    }

    /**
     * Attach all handlers related to Text Track Rendering
     */
    public void attach() {
        // Existing tracks are handled before subscribing; addRenderer ignores a uid it already
        // has, so a track seen both here and in an add event gets one renderer.
        Iterator<TextTrack> textTrackIterator = webPlayer.getTextTracks().iterator();
        while (textTrackIterator.hasNext()) {
            TextTrack track = textTrackIterator.next();
            addRenderer(track);
        }

        TextTrackListImpl tracks = webPlayer.getTextTracks();
        EventDispatcher d = tracks.getPlayerEventDispatcher();
        d.addEventListener(tracks, TextTrackListEventTypes.ADDTRACK, addTrackEventProcessor);
        d.addEventListener(tracks, TextTrackListEventTypes.REMOVETRACK, removeTrackEventProcessor);
        d.addEventListener(tracks, TextTrackListEventTypes.TRACKLISTCHANGE, trackListChangeEventProcessor);

        parentView.addView(subtitleView);
    }

    private void addRenderer(TextTrack track) {
        int id = track.getUid();

        // Guards against duplicate add events and against attach running for tracks that already
        // have renderers.
        boolean rendererExists = textTrackRenderers.indexOfKey(id) >= 0;
        if (rendererExists) return;

        if (track.getType() == TextTrackType.TTML) {
            // The cast requires the player's list to hold TextTrackImpl instances, which the
            // renderer needs for dispatcher access.
            NativeTextTrackRenderer textTrackRenderer = new NativeTextTrackRenderer((TextTrackImpl) track, this.subtitleView);
            // Called at once so a track that is already SHOWING starts receiving cues without
            // waiting for a list-change event.
            textTrackRenderer.handleTrackModeChange();
            textTrackRenderers.put(track.getUid(), textTrackRenderer);
        }
    }

    private void destroyRenderer(TextTrack track) {
        int id = track.getUid();

        BaseTextTrackRenderer renderer = textTrackRenderers.get(id);
        if (renderer != null) {
            // The entry is removed before destroy runs, so a later list-change event for this uid
            // finds nothing and does nothing.
            textTrackRenderers.remove(id);
            renderer.destroy();
        }
    }
}
