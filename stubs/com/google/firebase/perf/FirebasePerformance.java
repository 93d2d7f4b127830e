// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf): no traces are
// sent; the collection switch is kept in memory.
package com.google.firebase.perf;

import androidx.annotation.NonNull;

public class FirebasePerformance {

    private static FirebasePerformance instance;

    private boolean collectionEnabled = true;

    @NonNull
    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    public synchronized void setPerformanceCollectionEnabled(boolean enable) {
        collectionEnabled = enable;
    }

}
