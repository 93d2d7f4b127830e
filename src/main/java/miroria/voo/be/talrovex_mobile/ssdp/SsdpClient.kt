package miroria.voo.be.voo_mobile.ssdp

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import j.a.f_2
import j.a.h_2
import java.io.IOException
import java.io.StringReader
import java.net.DatagramPacket
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.SocketAddress
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPathFactory
import l.c0
import l.e0
import l.v
import org.xml.sax.InputSource
import miroria.voo.be.voo_mobile.data.model.UpnpDevice
import miroria.voo.be.voo_mobile.info.IpAddressFinder

private const val IP_MULTICAST = "239.255.255.250"
private const val PORT_MULTICAST = 1900

class SsdpClient(newScwl: Boolean) {

    private var socket: MulticastSocket? = null
    private var multicastAddress: SocketAddress? = null

    init {
        try {
            val localAddress = IpAddressFinder.findLocalAddress(newScwl)
            if (localAddress != null) {
                multicastAddress = InetSocketAddress(IP_MULTICAST, PORT_MULTICAST)
                socket = MulticastSocket(InetSocketAddress(localAddress, 0))
                socket!!.soTimeout = 10000
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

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
        val buf = ByteArray(2048)
        val packet = DatagramPacket(buf, buf.size)
        socket?.receive(packet)
        return packet
    }

    private fun sendSearch() {
        val request = buildSearchRequest().toByteArray()
        socket?.send(DatagramPacket(request, request.size, multicastAddress))
    }

    fun discover(): f_2<UpnpDevice> {

        return f_2.c<UpnpDevice>(h_2 { emitter ->
            val client = c0.a().b()

            try {
                sendSearch()
            } catch (e: IOException) {
                closeSocket()
                emitter.a()
                return@h_2
            }

            while (true) {
                val device: UpnpDevice
                try {
                    val packet = receivePacket()
                    val s = String(packet.data).substring(0, packet.length)
                    device = UpnpDevice(s)
                } catch (e: IOException) {
                    break
                }

                try {
                    if (device.location == null) continue
                    val url = device.location!!
                    val descriptionRequest = e0.a()
                        .k(url)
                        .b()

                    val descriptionResponse = FirebasePerfOkHttpClient.execute(client.b(descriptionRequest))
                    if (!descriptionResponse.t()) continue
                    val xml = descriptionResponse.a()?.n()
                    val builder = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder()
                    val doc = builder.parse(InputSource(StringReader(xml)))
                    val xPath = XPathFactory.newInstance().newXPath()
                    device.friendlyName = xPath.compile("//friendlyName").evaluate(doc)
                    device.udn = xPath.compile("//UDN").evaluate(doc)
                    device.modelName = xPath.compile("//modelName").evaluate(doc)
                    device.modelNumber = xPath.compile("//modelNumber").evaluate(doc)
                    device.serialNumber = xPath.compile("//serialNumber").evaluate(doc)
                    device.applicationUrl = descriptionResponse.r().a("Application-URL")
                    val urnRequest = e0.a()
                        .j(device.applicationUrl + "mzcast")
                        .g(v.a().c())
                        .b()
                    val getUrnResponse = FirebasePerfOkHttpClient.execute(client.b(urnRequest))
                    if (!getUrnResponse.t()) continue
                    device.applicationInstanceUrl = getUrnResponse.r().a("LOCATION")
                    emitter.e(device)
                } catch (e: Exception) {}
            }
            closeSocket()
            emitter.a()

        })
            .p(j.a.v.a.b())
            .h(j.a.q.b.a.a())
    }

}
