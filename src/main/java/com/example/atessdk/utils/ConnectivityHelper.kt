package com.example.atessdk.utils

import kotlinx.coroutines.t0
import kotlinx.coroutines.withContext
import l.t

/**
 * Any exception is printed and treated as no connection, so this never throws.
 */
fun isInternetAvailable(): Boolean {
    return try {
        t.a.a("google.com").isNotEmpty()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

suspend fun isInternetAvailableAsync(): Boolean {
    return withContext(t0.b()) {
        isInternetAvailable()
    }
}

/**
 * Both callbacks run on a new thread. A null callback means nothing runs for that outcome.
 */
fun runIfInternetAvailable(
    onAvailable: (() -> Unit)? = null,
    onUnavailable: (() -> Unit)? = null
) {
    Thread {
        if (isInternetAvailable())
            onAvailable?.invoke()
        else
            onUnavailable?.invoke()
    }.start()
}
