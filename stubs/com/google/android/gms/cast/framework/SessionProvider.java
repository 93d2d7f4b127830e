// Stand-in for Google Cast's SessionProvider (needs Google Play services, which this machine lacks): a provider of a kind of session.
package com.google.android.gms.cast.framework;

import android.content.Context;

public abstract class SessionProvider {
    private final Context context;
    private final String category;

    protected SessionProvider(Context context, String category) {
        this.context = context;
        this.category = category;
    }

    public final Context getContext() {
        return context;
    }

    public final String getCategory() {
        return category;
    }
}
