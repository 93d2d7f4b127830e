// Stand-in for Google Cast's OptionsProvider (needs Google Play services, which this machine lacks): the app class that gives its Cast options.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
