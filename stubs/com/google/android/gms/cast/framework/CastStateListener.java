// Stand-in for Google Cast's CastStateListener (needs Google Play services, which this machine lacks): a listener of the cast state.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
