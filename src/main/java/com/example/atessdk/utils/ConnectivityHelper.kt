/*
 * Treats successful DNS resolution of a host as internet reachability: a non-empty result means
 * available, and any exception means unavailable. The other two functions run the same blocking
 * lookup away from the caller's thread.
 */
package com.example.atessdk.utils

import app.config.HostSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Dns

fun isInternetAvailable(): Boolean {
    return try {
        Dns.SYSTEM.lookup(HostSettings.host("google.com")).isNotEmpty()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

suspend fun isInternetAvailableAsync(): Boolean {
    return withContext(Dispatchers.IO) {
        isInternetAvailable()
    }
}

fun runIfInternetAvailable(
    onAvailable: (() -> Unit)? = null,
    onUnavailable: (() -> Unit)? = null
) {
    // Both callbacks run on this new thread, not on the caller's thread.
    Thread {
        if (isInternetAvailable())
            onAvailable?.invoke()
        else
            onUnavailable?.invoke()
    }.start()
}
