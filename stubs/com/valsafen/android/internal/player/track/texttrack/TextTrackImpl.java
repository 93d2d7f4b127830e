// Stand-in for the player SDK's TextTrackImpl (the SDK, a renderer, is not available here): a text track of the source; changing its mode tells the track list.
package com.valsafen.android.internal.player.track.texttrack;

import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.internal.event.EventDispatcher;
import com.valsafen.android.internal.player.track.TextTrackListImpl;

public class TextTrackImpl implements TextTrack {
    private final String id;
    private final int uid;
    private final String kind;
    private final String label;
    private final String language;
    private final TextTrackType type;
    private final TextTrackListImpl list;
    private TextTrackMode mode = TextTrackMode.DISABLED;

    public TextTrackImpl(String id, int uid, String kind, String label, String language, TextTrackType type, TextTrackListImpl list) {
        this.id = id;
        this.uid = uid;
        this.kind = kind;
        this.label = label;
        this.language = language;
        this.type = type;
        this.list = list;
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

    @Override
    public TextTrackType getType() {
        return type;
    }

    @Override
    public TextTrackMode getMode() {
        return mode;
    }

    @Override
    public void setMode(TextTrackMode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            list.onTrackChanged(this);
        }
    }

    public EventDispatcher getPlayerEventDispatcher() {
        return list.getPlayerEventDispatcher();
    }
}
