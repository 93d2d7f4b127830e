/*
 * Finds devices on the local network with SSDP and turns each reply into a described UpnpDevice.
 * The constructor opens a multicast socket on a local address with a 10-second receive timeout.
 * discover() sends one M-SEARCH, then reads replies until a receive fails. For each reply it
 * fetches the device description over HTTP, reads fields from that XML, and POSTs to the device's
 * application URL to get an instance location. The work runs on a new thread and results arrive on
 * the Android main thread.
 */
package miroria.voo.be.voo_mobile.ssdp

import app.config.HostSettings
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.io.StringReader
import java.net.DatagramPacket
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.SocketAddress
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPathFactory
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xml.sax.InputSource
import miroria.voo.be.voo_mobile.data.model.UpnpDevice
import miroria.voo.be.voo_mobile.info.IpAddressFinder

/**
 * Standard SSDP multicast group and port, used for the send address and the Host header.
 */
private const val IP_MULTICAST = "239.255.255.250"
private const val PORT_MULTICAST = 1900

class SsdpClient(newScwl: Boolean) {

    /**
     * Stays null when no local address is found; every use goes through a null check or throws
     * IOException.
     */
    private var socket: MulticastSocket? = null
    private var multicastAddress: SocketAddress? = null

    /**
     * A failure here is only printed, so the client can still be built without a working socket.
     */
    init {
        try {
            val localAddress = HostSettings.ssdpLocal(IpAddressFinder.findLocalAddress(newScwl))
            if (localAddress != null) {
                multicastAddress = HostSettings.ssdp(IP_MULTICAST, PORT_MULTICAST)
                socket = MulticastSocket(InetSocketAddress(localAddress, 0))
                // Ends the reply loop: once no datagram arrives for 10 seconds, receive throws and
                // discovery completes.
                socket!!.soTimeout = 10000
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Request lines end in CRLF and are followed by a blank line. MX 1 asks devices to reply
     * within one second. ST limits replies to one service type.
     */
    private fun buildSearchRequest(): String {
        return StringBuilder()
            .append("M-SEARCH * HTTP/1.1").append("\r\n")
            .append("Host: " + IP_MULTICAST + ":" + PORT_MULTICAST).append("\r\n")
            .append("Man:\"ssdp:discover\"").append("\r\n")
            .append("MX: " + 1).append("\r\n")
            .append("ST: urn:schemas-alticast-com:service:mzcastAPI:" + 1).append("\r\n")
            .append("\r\n")
            .toString()
    }

    private fun closeSocket() {
        socket?.close()
    }

    @Throws(IOException::class)
    private fun receivePacket(): DatagramPacket {
        // Replies longer than 2048 bytes are cut off at the buffer size.
        val buf = ByteArray(2048)
        val packet = DatagramPacket(buf, buf.size)
        (socket ?: throw IOException("Socket not available")).receive(packet)
        return packet
    }

    private fun sendSearch() {
        val request = buildSearchRequest().toByteArray()
        // Does nothing when the socket is null; receivePacket then throws, so discovery completes
        // with no devices.
        socket?.send(DatagramPacket(request, request.size, multicastAddress))
    }

    fun discover(): Observable<UpnpDevice> {

        return Observable.create<UpnpDevice>(ObservableOnSubscribe { emitter ->
            val client = OkHttpClient.Builder().build()

            try {
                sendSearch()
            } catch (e: IOException) {
                closeSocket()
                emitter.onComplete()
                return@ObservableOnSubscribe
            }

            while (true) {
                val device: UpnpDevice
                try {
                    val packet = receivePacket()
                    // Only the first packet.length characters are kept, so leftover buffer bytes
                    // are dropped.
                    val s = String(packet.data).substring(0, packet.length)
                    device = UpnpDevice(s)
                } catch (e: IOException) {
                    break
                }

                try {
                    // Replies with no location are skipped.
                    if (device.location == null) continue
                    val url = device.location!!
                    val descriptionRequest = Request.Builder()
                        .url(url)
                        .build()

                    val descriptionResponse = FirebasePerfOkHttpClient.execute(client.newCall(descriptionRequest))
                    // Failed responses are closed before skipping, so the connection is released.
                    if (!descriptionResponse.isSuccessful) { descriptionResponse.close(); continue }
                    val xml = descriptionResponse.body?.string()
                    val builder = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder()
                    val doc = builder.parse(InputSource(StringReader(xml)))
                    val xPath = XPathFactory.newInstance().newXPath()
                    // Each "//" XPath returns the text of the first matching element anywhere in
                    // the document, or an empty string if there is none.
                    device.friendlyName = xPath.compile("//friendlyName").evaluate(doc)
                    device.udn = xPath.compile("//UDN").evaluate(doc)
                    device.modelName = xPath.compile("//modelName").evaluate(doc)
                    device.modelNumber = xPath.compile("//modelNumber").evaluate(doc)
                    device.serialNumber = xPath.compile("//serialNumber").evaluate(doc)
                    device.applicationUrl = descriptionResponse.headers.get("Application-URL")
                    val urnRequest = Request.Builder()
                        .url(device.applicationUrl + "mzcast")
                        .post(FormBody.Builder().build())
                        .build()
                    val getUrnResponse = FirebasePerfOkHttpClient.execute(client.newCall(urnRequest))
                    // The response is closed before use, since only its status and headers are
                    // needed.
                    getUrnResponse.close()
                    if (!getUrnResponse.isSuccessful) continue
                    device.applicationInstanceUrl = getUrnResponse.headers.get("LOCATION")
                    emitter.onNext(device)
                } catch (e: Exception) {}
            }
            // The socket is closed when the loop ends.
            closeSocket()
            emitter.onComplete()

        })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
