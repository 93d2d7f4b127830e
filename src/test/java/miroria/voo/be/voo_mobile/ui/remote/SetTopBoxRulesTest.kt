/*
 * Checks two conversions under the set-top box features without running the app: UpnpDevice's
 * reading of a raw discovery reply, and PlayRequest.build's mapping of programmes, titles and
 * player contents to the kind, id and position sent to a box.
 */
package miroria.voo.be.voo_mobile.ui.remote

import app.card.model.MultiCard
import app.card.model.ProgramItem
import app.model.ChannelData
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import miroria.voo.be.voo_mobile.data.model.UpnpDevice
import miroria.voo.be.voo_mobile.data.model.request.dial.PlayRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules under the set-top box jobs: a box's search reply, and what the box is asked to play. */
@RunWith(RobolectricTestRunner::class)
class SetTopBoxRulesTest {

    @Test fun aSearchReplyGivesTheDescriptionsLocationWhateverTheHeadersCase() {
        // The header name is lower-case and its value has two leading spaces, yet location, host
        // and server all come out trimmed.
        val device = UpnpDevice("HTTP/1.1 200 OK\r\nlocation:  http://10.0.0.7:8080/dd.xml\r\nServer: Linux UPnP/1.0\r\nEXT:\r\n\r\n")
        assertEquals("http://10.0.0.7:8080/dd.xml", device.location.toString())
        assertEquals("10.0.0.7", device.host)
        assertEquals("Linux UPnP/1.0", device.server)
        // a reply without a location gives no device to describe
        assertNull(UpnpDevice("HTTP/1.1 200 OK\r\nST: ssdp:all\r\n\r\n").location)
    }

    @Test fun thePlayRequestNamesEachKindOfContentAsTheBoxKnowsIt() {
        // Local builder: only availability and the recorded flag vary, while channel ch-une and
        // type VIDEO_PROGRAM stay fixed.
        fun programme(available: Boolean, recorded: Boolean?) = ProgramItem("ev-1", null, isAvailable = available,
            channels = listOf(ChannelData("ch-une")), isRecorded = recorded, contentType = "VIDEO_PROGRAM")
        // Available gives live, unavailable but recorded gives catchup, and neither gives a null
        // kind, each with the channel id; a bare ProgramItem is vod with its own id.
        assertEquals(PlayRequest("live", "ch-une", 0), PlayRequest.build(programme(true, true), 0))
        assertEquals(PlayRequest("catchup", "ch-une", 0), PlayRequest.build(programme(false, true), 0))
        assertEquals(PlayRequest(null, "ch-une", 0), PlayRequest.build(programme(false, null), 0))
        assertEquals(PlayRequest("vod", "vod-film-1", 0), PlayRequest.build(ProgramItem("vod-film-1", null), 0))
        // a title with several ways to watch plays its first one
        assertEquals(PlayRequest("live", "ch-une", 0), PlayRequest.build(MultiCard("t-1", null, mutableListOf(programme(true, null))), 0))

        // Player contents pass their id and position through; VOD and trailers map to vod, linear
        // to live, and restart and both catch-up types to restart.
        for ((type, sent) in mapOf(VideoType.VOD to "vod", VideoType.TRAILER to "vod", VideoType.LINEAR to "live",
                VideoType.RESTART to "restart", VideoType.CATCHUP_RECORDED to "restart", VideoType.CATCHUP_INGESTED to "restart")) {
            assertEquals(PlayRequest(sent, "c-9", 95), PlayRequest.build(VideoContent(type, "c-9"), 95))
        }
    }
}
