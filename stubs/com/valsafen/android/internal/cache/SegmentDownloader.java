// Stand-in for the player SDK's SegmentDownloader (the SDK, a renderer, is not available here): the segment downloader the cache scripts call.
package com.valsafen.android.internal.cache;

import android.content.Context;

import com.valsafen.android.internal.util.JavaScriptBridge;

public class SegmentDownloader {
    private final JavaScriptBridge javaScript;
    private final Context context;

    public SegmentDownloader(JavaScriptBridge javaScript, Context context) {
        this.javaScript = javaScript;
        this.context = context;
    }
}
