// Stand-in for the player SDK's RequestCallback (the SDK, a renderer, is not available here): the callback that answers a player request.
package com.valsafen.android.api.player;

public interface RequestCallback<T> {
    void handleResult(T result);
}
