// Stand-in for the player SDK's MediaTrack (the SDK, a renderer, is not available here): an audio or video track of the source, with its qualities.
package com.valsafen.android.api.player.track.mediatrack;

import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

import java.util.ArrayList;
import java.util.List;

public class MediaTrack<Q extends Quality> implements Track {
    private final String id;
    private final int uid;
    private final String kind;
    private final String label;
    private final String language;
    private final List<Q> qualities;
    private boolean enabled;

    public MediaTrack(String id, int uid, String kind, String label, String language, List<Q> qualities) {
        this.id = id;
        this.uid = uid;
        this.kind = kind;
        this.label = label;
        this.language = language;
        this.qualities = new ArrayList<>(qualities);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<Q> getQualities() {
        return qualities;
    }

    /** The first quality while the track is enabled; null when disabled or without qualities. */
    public Q getActiveQuality() {
        return enabled && !qualities.isEmpty() ? qualities.get(0) : null;
    }
}
