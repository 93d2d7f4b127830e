// Stand-in for the player SDK's CallbackHandler (the SDK, a renderer, is not available here): what sends a callback to the player scripts.
package com.valsafen.android.internal.bridge;

public interface CallbackHandler {
    void sendCallback(int callbackId, String[] arguments);
}
