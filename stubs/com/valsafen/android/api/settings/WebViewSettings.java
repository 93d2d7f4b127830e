// Stand-in for the player SDK's WebViewSettings (the SDK, a renderer, is not available here): the web view settings of the SDK.
package com.valsafen.android.api.settings;

public interface WebViewSettings {
}
