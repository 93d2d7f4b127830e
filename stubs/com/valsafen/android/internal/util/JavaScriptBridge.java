// Stand-in for the player SDK's JavaScriptBridge (the SDK, a renderer, is not available here): the bridge to the player scripts of the SDK. The stand-in runs no script: each evaluation answers null.
package com.valsafen.android.internal.util;

import android.webkit.ValueCallback;

import com.valsafen.android.internal.utils.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

public class JavaScriptBridge {
    public static final ValueCallback<String> NOOP_HANDLER = new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
        }
    };

    private final Map<String, Object> interfaces = new HashMap<>();

    /** Makes the object reachable from the scripts under the name. */
    public void addJavascriptInterface(Object object, String name) {
        interfaces.put(name, object);
    }

    public Object getJavascriptInterface(String name) {
        return interfaces.get(name);
    }

    public void evaluateJavaScript(String script, final ValueCallback<String> callback) {
        ThreadUtil.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveValue(null);
            }
        });
    }

    public void evaluate(String script, ValueCallback<String> callback) {
        evaluateJavaScript(script, callback);
    }

    public void executeJavaScript(String script) {
        evaluateJavaScript(script, NOOP_HANDLER);
    }
}
