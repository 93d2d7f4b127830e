// Stand-in for the player SDK's CastStateChangeEvent (the SDK, a renderer, is not available here): the event sent when the cast state changes.
package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.BaseEvent;
import com.valsafen.android.api.event.EventType;

public class CastStateChangeEvent extends BaseEvent<CastStateChangeEvent> {
    public static final EventType<CastStateChangeEvent> TYPE = new EventType<>("statechange");

    private final PlayerCastState state;

    public CastStateChangeEvent(PlayerCastState state) {
        super(TYPE);
        this.state = state;
    }

    public PlayerCastState getState() {
        return state;
    }
}
