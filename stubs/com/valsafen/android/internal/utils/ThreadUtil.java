// Stand-in for the player SDK's ThreadUtil (the SDK, a renderer, is not available here): the main-thread helpers of the SDK internals.
package com.valsafen.android.internal.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void assertMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }

    public static void postToMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOrPostToMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }
}
