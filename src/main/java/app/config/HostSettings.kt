package app.config

import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The one setting that points every host the app names at another machine (the stand-ins of the
 * back ends and of the set-top box, in tests and in the start command): the system property
 * voo.standin = "address:port". Each host of HOSTS gets its own port, counted from that base port;
 * the set-top box discovery searches from the address and to it at base + SSDP_PORT_OFFSET, and
 * the internet check looks the address up. Unset, every address stays as the code names it.
 */
object HostSettings {
    const val PROPERTY = "voo.standin"
    private val HOSTS = listOf("login.example", "gateway.example", "publisher.example", "ipinfo.io", "lic.drmtoday.com")
    private const val SSDP_PORT_OFFSET = 5
    /** Firebase Remote Config's server, after the set-top box's ports. */
    private const val REMOTE_CONFIG_HOST = "firebaseremoteconfig.googleapis.com"
    private const val REMOTE_CONFIG_PORT_OFFSET = 7

    private fun standIn(): Pair<String, Int>? = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }
        ?.let { it.substringBeforeLast(':') to it.substringAfterLast(':').toInt() }

    /** The URL, on plain HTTP at the host's port of the setting when its host is one of HOSTS. */
    @JvmStatic
    fun url(url: String): String {
        val (address, port) = standIn() ?: return url
        val host = url.substringAfter("://").substringBefore('/').substringBefore(':')
        val index = if (host == REMOTE_CONFIG_HOST) REMOTE_CONFIG_PORT_OFFSET else HOSTS.indexOf(host)
        if (index < 0) return url
        return "http://$address:${port + index}" + url.substringAfter("://").removePrefix(url.substringAfter("://").substringBefore('/'))
    }

    /** The host name to look up. */
    @JvmStatic
    fun host(name: String): String = standIn()?.first ?: name

    /** The local address the set-top box discovery searches from: the setting's, else the one found. */
    @JvmStatic
    fun ssdpLocal(found: InetAddress?): InetAddress? = standIn()?.let { InetAddress.getByName(it.first) } ?: found

    /** Where the set-top box discovery sends its search. */
    @JvmStatic
    fun ssdp(address: String, port: Int): InetSocketAddress =
        standIn()?.let { InetSocketAddress(it.first, it.second + SSDP_PORT_OFFSET) } ?: InetSocketAddress(address, port)
}
