// Stand-in for Google Cast's CastStatusCodes (needs Google Play services, which this machine lacks): the status codes of the Cast calls.
package com.google.android.gms.cast;

public final class CastStatusCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;
    public static final int TIMEOUT = 15;
    public static final int CANCELED = 2002;
    public static final int APPLICATION_NOT_FOUND = 2004;

    private CastStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS:
                return "SUCCESS";
            case NETWORK_ERROR:
                return "NETWORK_ERROR";
            case TIMEOUT:
                return "TIMEOUT";
            case CANCELED:
                return "CANCELED";
            case APPLICATION_NOT_FOUND:
                return "APPLICATION_NOT_FOUND";
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
