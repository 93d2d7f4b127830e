// Stand-in for the player SDK's SslSettingsImpl (the SDK, a renderer, is not available here): the SSL settings.
package com.valsafen.android.internal.settings;

import android.content.Context;

import com.valsafen.android.api.settings.SslSettings;

public class SslSettingsImpl implements SslSettings {
    private final Context context;

    public SslSettingsImpl(Context context) {
        this.context = context;
    }
}
