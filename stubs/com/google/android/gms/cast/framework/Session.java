// Stand-in for Google Cast's Session (needs Google Play services, which this machine lacks): a session with a receiver.
package com.google.android.gms.cast.framework;

public abstract class Session {
    boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
