// Stand-in for the player SDK's CustomWebView (the SDK, a renderer, is not available here): the web view that runs the player scripts (here an empty view).
package com.valsafen.android.internal.webview;

import android.content.Context;
import android.view.View;

public class CustomWebView extends View {
    public CustomWebView(Context context) {
        super(context);
    }

    public String getUserAgentString() {
        return System.getProperty("http.agent", "");
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }
}
