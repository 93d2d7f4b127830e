// Stand-in for the player SDK's CallbackDispatcher (the SDK, a renderer, is not available here): the callback sender to the player scripts.
package com.valsafen.android.internal.bridge;

import com.valsafen.android.internal.util.JavaScriptBridge;

import org.json.JSONArray;

public class CallbackDispatcher implements CallbackHandler {
    private final JavaScriptBridge javaScript;

    public CallbackDispatcher(JavaScriptBridge javaScript) {
        this.javaScript = javaScript;
    }

    public void dispatch(int callbackId) {
        sendCallback(callbackId, new String[0]);
    }

    @Override
    public void sendCallback(int callbackId, String[] arguments) {
        JSONArray args = new JSONArray();
        for (String argument : arguments) {
            args.put(argument);
        }
        javaScript.executeJavaScript("nativeCallbacks.call(" + callbackId + ", " + args + ")");
    }
}
