// Stand-in for the player SDK's MessageListener (the SDK, a renderer, is not available here): a listener for messages sent from the player scripts.
package com.valsafen.android.api.message;

public interface MessageListener {
    void handleMessage(String message);
}
