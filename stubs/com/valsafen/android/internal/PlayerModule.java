// Stand-in for the player SDK's PlayerModule (the SDK, a renderer, is not available here): the module that holds the native components the player scripts use.
package com.valsafen.android.internal;

import android.content.Context;
import android.view.ViewGroup;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.internal.event.EventDispatcher;
import com.valsafen.android.internal.player.JsPlayer;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.webview.CustomWebView;

public class PlayerModule {
    public static class Components {
        public JavaScriptBridge javaScript = new JavaScriptBridge();
        public EventDispatcher playerEventDispatcher = new EventDispatcher();
        public Cache cache;
    }

    private final Components components = new Components();
    private final Context context;
    private final boolean headless;

    public PlayerModule(ViewGroup container, JsPlayer player, Context context, CustomWebView webView, Object config, boolean headless) {
        this.context = context;
        this.headless = headless;
    }

    public Components getComponents() {
        return components;
    }
}
