// Stand-in for the player SDK's ContentCache (the SDK, a renderer, is not available here): the offline cache of the SDK (nothing is cached here).
package com.valsafen.android.internal.cache;

import android.content.Context;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.internal.event.EventDispatcher;
import com.valsafen.android.internal.util.JavaScriptBridge;

public class ContentCache implements Cache {
    private final Context context;
    private final JavaScriptBridge javaScript;
    private final EventDispatcher eventDispatcher;

    public ContentCache(Context context, JavaScriptBridge javaScript, EventDispatcher eventDispatcher) {
        this.context = context;
        this.javaScript = javaScript;
        this.eventDispatcher = eventDispatcher;
    }
}
