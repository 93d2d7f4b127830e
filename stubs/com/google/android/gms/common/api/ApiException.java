// Stand-in for Google Play services base (play-services-basement): ApiException. The stand-ins of
// this folder never fail with it (no Google servers to refuse); the app only tests for its type.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
}
