// Stand-in for Google Play services auth (play-services-auth, Smart Lock for Passwords):
// Credentials.getClient gives a client over credentials kept in memory for the process.
package com.google.android.gms.auth.api.credentials;

import android.content.Context;

import androidx.annotation.NonNull;

public final class Credentials {

    private static final CredentialsClient CLIENT = new CredentialsClient();

    private Credentials() {
    }

    @NonNull
    public static CredentialsClient getClient(@NonNull Context context) {
        return CLIENT;
    }
}
