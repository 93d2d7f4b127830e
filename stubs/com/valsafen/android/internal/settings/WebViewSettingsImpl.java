// Stand-in for the player SDK's WebViewSettingsImpl (the SDK, a renderer, is not available here): the web view settings.
package com.valsafen.android.internal.settings;

import com.valsafen.android.api.settings.WebViewSettings;

public class WebViewSettingsImpl implements WebViewSettings {
}
