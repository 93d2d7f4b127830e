/*
 * Reads device network details from Android system services and Java network interfaces, as
 * helpers on a singleton object. The cached appContext is read from VooApplication.instance when
 * the object is first touched, so that instance must exist by then; getSubnetMask and
 * getWifiManager fetch the application context again on each call. getSubnetMask chains the Wi-Fi
 * DHCP address through intToIpString, an interface lookup and prefixToMask. The MAC and mask
 * lookups catch exceptions and return fixed fallback strings instead.
 */
package miroria.voo.be.voo_mobile.info

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import miroria.voo.be.voo_mobile.VooApplication
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections

object NetworkInfoHelper {

    // Application context cached at class init.
    private val appContext: Context = VooApplication.instance.applicationContext

    /**
     * Prefix 24: 23 shifts set the top 24 bits, giving 255.255.255.0. Prefix 32 gives
     * 255.255.255.255. Prefix 0 or 1 both give 128.0.0.0.
     */
    private fun prefixToMask(prefixSize: Short): String {
        // Sign-extending shifts of the sign bit set the top prefixSize bits.
        var v = Int.MIN_VALUE
        // Runs prefixSize minus 1 times, each shift copying the sign bit one place lower.
        for (i in prefixSize downTo 2) {
            v = v shr 1
        }
        return try {
            "${v ushr 24 and 0xFF}.${v ushr 16 and 0xFF}.${v ushr 8 and 0xFF}.${v and 0xFF}"
        } catch (e: Exception) {
            e.printStackTrace()
            "0.0.0.0"
        }
    }

    fun getMacAddress(): String {
        try {
            for (nif in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                // Only the first interface named wlan0 is used; a null hardware address returns
                // "".
                val mac = nif.hardwareAddress ?: return ""
                // Each byte adds two hex digits and a colon, so a 6-byte address ends as 17
                // characters once the last colon is dropped.
                val sb = StringBuilder()
                for (b in mac) {
                    // Byte values format as unsigned, e.g. -1 prints as "FF".
                    sb.append(String.format("%02X:", b))
                }
                if (sb.isNotEmpty()) {
                    // Removes the trailing colon left after the last byte.
                    sb.deleteCharAt(sb.length - 1)
                }
                return sb.toString()
            }
        } catch (e: Exception) {
            // ignore, return fallback
        }
        // Used when there is no wlan0 interface or enumeration throws.
        return "02:00:00:00:00:00"
    }

    /**
     * Finds the interface that owns the Wi-Fi DHCP address and turns the prefix length of its
     * first IPv4 address into a dotted mask.
     */
    fun getSubnetMask(): String {
        val appCtx = VooApplication.instance.getApplicationContext()
        val wifiManager = appCtx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifiManager.dhcpInfo
        return try {
            val intf = NetworkInterface.getByInetAddress(
                InetAddress.getByName(intToIpString(info.ipAddress)),
            )
            val ia = intf?.interfaceAddresses?.firstOrNull { it.address is Inet4Address }
            if (ia != null) {
                prefixToMask(ia.networkPrefixLength)
            } else {
                "0.0.0.0"
            }
        } catch (e: Exception) {
            "0.0.0.0"
        }
    }

    /**
     * Maps TelephonyManager's integer network type to a generation label, read fresh on each call.
     */
    fun getNetworkGeneration(): String {
        val mTelephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Any network type not listed returns "Unknown".
        return when (mTelephonyManager.networkType) {
            13 -> /* NETWORK_TYPE_LTE */ "4G"
            12, 14, 10, 15, 6, 5, 9, 8, 3 /* UMTS */ -> "3G"
            1, 2, 7, 4, 11 -> "2G"
            else -> "Unknown"
        }
    }

    fun getOperatorName(): String {
        val mTelephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return mTelephonyManager.networkOperatorName
    }

    /**
     * Looks up the service on every call rather than holding it in a field.
     */
    fun getWifiManager(): WifiManager {
        val appCtx = VooApplication.instance.getApplicationContext()
        return appCtx.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    /**
     * Prints the lowest byte first, e.g. 0x0100A8C0 gives 192.168.0.1.
     */
    fun intToIpString(i: Int): String {
        return "${i and 0xFF}.${i shr 8 and 0xFF}.${i shr 16 and 0xFF}.${i shr 24 and 0xFF}"
    }

    /**
     * From API 23 this checks the active network's transport; older versions compare the
     * deprecated NetworkInfo type with TYPE_MOBILE.
     */
    fun isCellularConnected(): Boolean {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network or null capabilities gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            return capabilities != null &&
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } else {
            @Suppress("DEPRECATION")
            val activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
            @Suppress("DEPRECATION")
            return activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE
        }
    }

    /**
     * Uses the deprecated activeNetworkInfo on every API level, unlike the two transport checks.
     */
    fun isConnected(): Boolean {
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val wifiNetwork = cm.activeNetworkInfo
        // True for any active network, whatever its transport.
        return wifiNetwork != null
    }

    /**
     * Same two paths as isCellularConnected, testing TRANSPORT_WIFI or TYPE_WIFI, with a null
     * network or null capabilities giving false.
     */
    fun isWifiConnected(): Boolean {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            return capabilities != null &&
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } else {
            @Suppress("DEPRECATION")
            val activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
            @Suppress("DEPRECATION")
            return activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
        }
    }

}
