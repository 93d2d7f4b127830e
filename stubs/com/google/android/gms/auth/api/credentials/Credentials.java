// Stand-in for Google Play services auth (play-services-auth, Smart Lock for Passwords):
// Credentials.getClient gives a client over credentials kept in memory, one store per application
// (a new application under Robolectric is a new device).
package com.google.android.gms.auth.api.credentials;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.WeakHashMap;

public final class Credentials {

    private static final Map<Context, CredentialsClient> CLIENTS = new WeakHashMap<>();

    private Credentials() {
    }

    @NonNull
    public static synchronized CredentialsClient getClient(@NonNull Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CredentialsClient client = CLIENTS.get(application);
        if (client == null) {
            client = new CredentialsClient();
            CLIENTS.put(application, client);
        }
        return client;
    }
}
