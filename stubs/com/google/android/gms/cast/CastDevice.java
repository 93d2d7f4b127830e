// Stand-in for Google Cast's CastDevice (needs Google Play services, which this machine lacks): a receiver device (CastContext offers one).
package com.google.android.gms.cast;

public class CastDevice {
    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
