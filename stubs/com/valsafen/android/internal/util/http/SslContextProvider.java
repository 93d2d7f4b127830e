// Stand-in for the player SDK's SslContextProvider (the SDK, a renderer, is not available here): the SSL socket factory of the SDK requests: the platform default.
package com.valsafen.android.internal.util.http;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslContextProvider {
    private static SslContextProvider instance;

    private SslContextProvider() {
    }

    public static synchronized SslContextProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SslContextProvider();
        }
        return instance;
    }

    public SSLSocketFactory getSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
