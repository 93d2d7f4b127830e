package com.example.atessdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Locale
import java.util.TimeZone

/**
 * The device fields of the login and streaming requests.
 */
object DeviceInfo {

    fun getInfo(context: Context): String =
        "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE} ${context.packageName}"

    /** The first IPv4 address of a non-loopback interface, or an empty string. */
    fun getLocalIp(context: Context): String {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                ?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getHostname(): String {
        return try {
            InetAddress.getLocalHost().hostName
        } catch (e: Exception) {
            Build.MODEL
        }
    }

    fun getLocale(): String = Locale.getDefault().toString()

    fun getTimezone(): String = TimeZone.getDefault().id

    /** "WIFI", "MOBILE", "ETHERNET"... as the platform names the active network; "NONE" without one. */
    fun getNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo?.typeName ?: "NONE"
    }
}
