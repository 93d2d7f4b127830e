/*
 * Tracks connectivity broadcasts by remembering the last connected state and network type, and
 * acts only when one of them changes. When a change leaves the device connected and it is not the
 * first change seen, it starts a thread that polls internet reachability once a second. The thread
 * calls onConnectionChanged at most once, on that background thread, as soon as a check succeeds.
 * The first change after creation only records state, so registering the receiver does not fire
 * the callback.
 */
package com.example.atessdk.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.example.atessdk.utils.isInternetAvailable

class ConnectivityReceiver (private val onConnectionChanged: () -> Unit) : BroadcastReceiver() {

    private var firstEvent = true
    /**
     * Starts as true, so a first broadcast that reports no connection counts as a change.
     */
    private var connected = true
    private var networkType = -1

    private fun notifyWhenInternetAvailable() {
        Thread {
            // 0..20 is inclusive, giving 21 checks over roughly 20 seconds of sleep; if none
            // succeeds, the callback is never called.
            for (i in 0..20) {
                if (isInternetAvailable()) {
                    onConnectionChanged()
                    break
                } else
                    Thread.sleep(1000)
            }
        }.start()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val connectivityManager =
                context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: android.net.NetworkInfo? = connectivityManager.activeNetworkInfo

            // check network type
            val isConnected = activeNetwork?.isConnected == true
            // With no active network, the previous type is kept, so a type change is only detected
            // while a network exists.
            val newNetworkType = activeNetwork?.type ?: networkType
            val isNetworkTypeChanged = (activeNetwork != null && networkType != newNetworkType)

            // check network state
            if ((connected != isConnected) || isNetworkTypeChanged) {
                StringBuilder()
                    .append("isConnected =").append(isConnected)
                    .append(", networkType=").append(activeNetwork?.typeName ?: "")
                    .toString()
                connected = isConnected
                networkType = newNetworkType
                // Example: the first broadcast on Wi-Fi finds connected already true but
                // networkType -1, so it records the type, skips the notification, and clears
                // firstEvent.
                if (connected && !firstEvent) {
                    notifyWhenInternetAvailable()
                }
                if (firstEvent)
                    firstEvent = false
            }
        }
    }
}
