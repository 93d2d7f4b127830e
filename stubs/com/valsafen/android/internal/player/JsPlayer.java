// Stand-in for the player SDK's JsPlayer (the SDK, a renderer, is not available here): the script side of a player, as the internals see it.
package com.valsafen.android.internal.player;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventDispatcher;
import com.valsafen.android.internal.event.EventListeners;
import com.valsafen.android.internal.player.track.TextTrackListImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;

public class JsPlayer {
    private final JavaScriptBridge javaScript;
    private final EventDispatcher playerEventDispatcher = new EventDispatcher();
    private final EventListeners listeners = new EventListeners();
    private final TextTrackListImpl textTracks = new TextTrackListImpl(playerEventDispatcher);
    private final String jsRef;
    private boolean paused = true;
    private double volume = 1;
    private double duration = Double.NaN;

    public JsPlayer(JavaScriptBridge javaScript, String jsRef) {
        this.javaScript = javaScript;
        this.jsRef = jsRef;
    }

    public JavaScriptBridge getJavaScript() {
        return javaScript;
    }

    public String getJsRef() {
        return jsRef;
    }

    public EventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    public TextTrackListImpl getTextTracks() {
        return textTracks;
    }

    public <E extends Event<E>> void addEventListener(EventType<E> type, EventListener<E> listener) {
        listeners.add(type, listener);
    }

    public <E extends Event<E>> void removeEventListener(EventType<E> type, EventListener<E> listener) {
        listeners.remove(type, listener);
    }

    public boolean isPaused() {
        return paused;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public double getDuration() {
        return duration;
    }
}
