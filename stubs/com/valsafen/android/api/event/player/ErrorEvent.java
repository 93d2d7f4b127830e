// Stand-in for the player SDK's ErrorEvent (the SDK, a renderer, is not available here): the event sent when the source cannot be played.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.BaseEvent;

public class ErrorEvent extends BaseEvent<ErrorEvent> {
    private final Exception errorObject;

    public ErrorEvent(Exception errorObject) {
        super(PlayerEventTypes.ERROR);
        this.errorObject = errorObject;
    }

    public String getError() {
        return errorObject.getMessage();
    }

    public Exception getErrorObject() {
        return errorObject;
    }
}
