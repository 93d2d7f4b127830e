// Stand-in for Firebase Performance Monitoring's URLConnection wrapper (firebase-perf): opens the
// connection as it is, without measuring it.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.net.URL;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object getContent(URL url) throws IOException {
        return url.openConnection().getContent();
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
