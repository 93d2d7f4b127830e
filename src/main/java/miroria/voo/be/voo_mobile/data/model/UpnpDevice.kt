/*
 * Parses the header lines of a UPnP discovery response into a key map, keeping the location as a
 * URL and the server header as text; the other fields are left null here. host and getInetAddress
 * derive from location.
 */
package miroria.voo.be.voo_mobile.data.model

import java.io.Serializable
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale

class UpnpDevice(rawXml: String) : Serializable {
    private val mProperties = HashMap<String, String?>()
    var location: URL? = null
    var serialNumber: String? = null
    var udn: String? = null
    var friendlyName: String? = null
    var server: String? = null
    var modelNumber: String? = null
    var modelName: String? = null
    var applicationUrl: String? = null
    var applicationInstanceUrl: String? = null

    init {
        try {
            parseXML(rawXml)
            // A malformed location is printed and swallowed, leaving location null, and server is
            // then never assigned because it comes after.
            location = URL(mProperties["upnp_location"])
            server = mProperties["upnp_server"]
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    private fun parseXML(raw: String) {
        mProperties.clear()
        // Splits on CRLF, drops trailing empty lines and cuts each line at its first colon; the
        // key is trimmed, lowercased and prefixed upnp_. For example "Server: a:b" stores
        // upnp_server = "a:b", a line without a colon is skipped, and a repeated key keeps its
        // last value.
        for (s in raw.split("\r\n").dropLastWhile { it.isEmpty() }) {
            val i = s.indexOf(":")
            if (i != -1) {
                val key = s.substring(0, i).trim { it <= ' ' }.lowercase(Locale.getDefault())
                val value = s.substring(i + 1).trim { it <= ' ' }
                mProperties["upnp_$key"] = value
            }
        }
    }

    val host: String?
        get() = location?.host

    @Throws(UnknownHostException::class)
    fun getInetAddress(): InetAddress {
        return InetAddress.getByName(host)
    }
}
