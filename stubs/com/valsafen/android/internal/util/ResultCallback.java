// Stand-in for the player SDK's ResultCallback (the SDK, a renderer, is not available here): a callback with a result.
package com.valsafen.android.internal.util;

public interface ResultCallback<T> {
    void onResult(T result);
}
