// Stand-in for Google Play services' Result (needs the Play services app, which this machine lacks): the result of a Play services call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
