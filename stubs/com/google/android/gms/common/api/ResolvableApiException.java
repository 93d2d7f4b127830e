// Stand-in for Google Play services base (play-services-basement): ResolvableApiException. Nothing
// here needs the user to resolve anything, so starting the resolution does nothing.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
