// Stand-in for the player SDK's MediaTrackList (the SDK, a renderer, is not available here): the audio or the video tracks of the source.
package com.valsafen.android.api.player.track.mediatrack;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaTrackList<Q extends Quality> implements Iterable<MediaTrack<Q>> {
    private final List<MediaTrack<Q>> tracks = new ArrayList<>();

    public int length() {
        return tracks.size();
    }

    public MediaTrack<Q> getItem(int index) {
        return tracks.get(index);
    }

    @Override
    public Iterator<MediaTrack<Q>> iterator() {
        return tracks.iterator();
    }

    /** Used by the player when a source is loaded or unloaded. */
    public void setTracks(List<MediaTrack<Q>> newTracks) {
        tracks.clear();
        tracks.addAll(newTracks);
    }
}
