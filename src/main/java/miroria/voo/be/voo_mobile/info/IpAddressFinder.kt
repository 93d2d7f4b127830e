/*
 * Finds a non-loopback local address of the requested family by scanning each interface's
 * addresses in order. A regex decides the family, so the answer is the first address whose text
 * matches or does not match the dotted-quad pattern.
 */
package miroria.voo.be.voo_mobile.info

import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

object IpAddressFinder {

    /**
     * Each of four parts must be 0 to 255, and leading zeros such as "007" still match.
     */
    private val IPV4_PATTERN: Pattern = Pattern.compile(
        "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)" +
            "(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$",
    )

    private fun isIpv4(address: String): Boolean {
        return IPV4_PATTERN.matcher(address).matches()
    }

    /**
     * Walks all network interfaces and returns the first local (non-loopback)
     * address whose IPv4-ness matches [needIpv4]. Returns null if none.
     */
    fun findLocalAddress(needIpv4: Boolean): InetAddress? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            for (intf in Collections.list(interfaces)) {
                val addrs = intf.inetAddresses
                for (addr in Collections.list(addrs)) {
                    if (!addr.isLoopbackAddress) {
                        // Upper-casing only changes letters, so IPv4 results are unaffected; IPv6
                        // text, including any scope suffix, never matches.
                        val hostAddress = addr.hostAddress.uppercase(Locale.getDefault())
                        val isIPv4 = isIpv4(hostAddress)
                        if (needIpv4) {
                            if (isIPv4) return addr
                        } else {
                            if (!isIPv4) return addr
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // ignore
        }
        return null
    }
}
