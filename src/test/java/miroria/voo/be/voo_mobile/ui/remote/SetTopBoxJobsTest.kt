/*
 * Runs the set-top box features end to end under Robolectric: finding boxes through the
 * application's upnpDeviceManager, choosing one, sending remote keys, Watch on TV and casting from
 * the player. A StandIn server started once for the class by BackEnds.start answers as the back
 * ends and as the boxes, and is reset before each test. Tests assert on server.boxReceived, a list
 * of what the boxes got, each entry prefixed with the box's name and compared in order. signIn
 * reaches Home and waits until both boxes are found, so each test starts with a complete device
 * list.
 */
package miroria.voo.be.voo_mobile.ui.remote

import android.app.Activity
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.vootvplus.app.tools.AppDriver
import be.vootvplus.app.tools.BackEnds
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.login.LoginActivity
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import java.io.File
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** The set-top box jobs from where the app starts them, against the stand-in boxes ("Living room", "Bedroom"). */
@RunWith(RobolectricTestRunner::class)
class SetTopBoxJobsTest {
    companion object {
        /**
         * lateinit, set in backEnds before any test and shared by every test of the class.
         */
        private lateinit var server: StandIn

        @BeforeClass @JvmStatic fun backEnds() { server = BackEnds.start() }
    }

    /**
     * Resets the shared server so nothing one test sent to the boxes shows up in the next.
     */
    @Before fun freshServer() = server.reset()

    /** Signs anna in (or lets her saved credentials do it) as far as Home, where the boxes of the start's scan are found. */
    private fun signIn(): AppDriver {
        val app = AppDriver.launch()
        // The result is ignored; the LoginActivity check below decides whether to sign in.
        app.waitUntil({ app.current() is LoginActivity || app.current() is HomeActivity }, 10000)
        if (app.current() is LoginActivity) {
            app.signIn("anna@example.com", "anna-pass-1")
        }
        assertTrue(on(app, HomeActivity::class.java))
        // Exactly two boxes must be found before tests pick one by name.
        assertTrue(app.waitUntil({ found().size == 2 }, 10000))
        return app
    }

    /**
     * On a timeout it prints the current screen and the server's requests before returning false,
     * so the failing assertTrue comes with context.
     */
    private fun on(app: AppDriver, screen: Class<out Activity>): Boolean =
        app.waitUntil({ screen.isInstance(app.current()) }, 10000).also { if (!it) println(app.screen() + server.requests()) }

    /**
     * Read afresh on each call, so it follows the changes that app.network makes.
     */
    private fun found() = VooApplication.instance.upnpDeviceManager.devices

    private fun received(count: Int, app: AppDriver): List<String> {
        // Waits up to 5 s for at least count entries but returns whatever is there; the caller's
        // equality check then catches too few or too many.
        app.waitUntil({ server.boxReceived().size >= count }, 5000)
        return server.boxReceived()
    }

    @Test fun theBoxesFoundAreListedAndTheOneChosenIsKept() {
        val app = signIn()
        // Opens the remote section through the app's deep link.
        app.link("tvplusapp://SECTION/REMOTE_CONTROL")
        assertTrue(on(app, ChooseBoxActivity::class.java))
        assertTrue(app.find("Living room", false) != null)
        app.tap("Bedroom")
        // the remote screen opened a second chooser (one for each of its two observers); it shows the choice
        app.tap("close_button")
        assertTrue(on(app, RemoteActivity::class.java))
        val bedroom = found().first { it.friendlyName == "Bedroom" }
        // The choice is kept in the device manager as the chosen box's udn.
        assertEquals(bedroom.udn, VooApplication.instance.upnpDeviceManager.getCurrentDeviceUdn())

        // Network off empties the list; once it is back and both boxes are found again, the same
        // box is still current.
        app.network(false)
        assertTrue(found().isEmpty())
        app.network(true)
        assertTrue(app.waitUntil({ found().size == 2 }, 10000))
        assertEquals("Bedroom", VooApplication.instance.upnpDeviceManager.getCurrentDevice()?.friendlyName)
    }

    @Test fun withoutNetworkNoBoxIsFoundAndTheRemoteSaysSo() {
        val app = signIn()
        app.network(false)
        app.link("tvplusapp://SECTION/REMOTE_CONTROL")
        assertTrue(on(app, ChooseBoxActivity::class.java))
        // The no-box title is looked up from resources, so the check follows the app's own string.
        assertTrue(app.find(app.current()!!.getString(be.vootvplus.app.R.string.remote_no_box_alert_title), false) != null)
        // Nothing may reach any box while the network is off.
        assertTrue(server.boxReceived().isEmpty())
    }

    @Test fun theRemoteSendsEachKeyAndOpensTheCategoryScenes() {
        val app = signIn()
        app.link("tvplusapp://SECTION/REMOTE_CONTROL")
        app.tap("Living room")
        app.tap("close_button")
        assertTrue(on(app, RemoteActivity::class.java))
        app.tap("remote_play")
        app.tap("remote_vol_up")
        app.tap("remote_recordings")
        // Each tap yields one entry on the chosen box, in tap order; the recordings key opens a
        // scene on the box rather than sending a key.
        assertEquals(listOf("Living room: rcu 85", "Living room: rcu 24", "Living room: scene kowalski://SECTION/RECORDINGS []"),
            received(3, app))
    }

    /** The id of the airing on a channel now, from the data file's daily schedule (in its time zone), as the stand-in names airings. */
    private fun onNow(channelId: String): String {
        // The path is relative to the working directory; the file's own time zone gives now, so
        // the slot follows its schedule rather than the JVM's default zone.
        val data = JSONObject(File("stubs/standin/data.json").readText())
        val now = ZonedDateTime.now(ZoneId.of(data.getString("timezone")))
        val channels = data.getJSONArray("channels")
        val schedule = (0 until channels.length()).map { channels.getJSONObject(it) }.first { it.getString("id") == channelId }.getJSONArray("schedule")
        // The last slot whose at time is not after now is on air: with slots at 06:00 and 12:00,
        // 09:30 gives the 06:00 one; before the first slot, last throws.
        val slot = (0 until schedule.length()).map { schedule.getJSONObject(it) }.last { !LocalTime.parse(it.getString("at")).isAfter(now.toLocalTime()) }
        // Today's date with the slot's time, turned to UTC and formatted yyyyMMddHHmm, ends the
        // airing id after the title and channel.
        val start = now.with(LocalTime.parse(slot.getString("at"))).withZoneSameInstant(ZoneOffset.UTC)
        return slot.getString("title") + ",imi:ev~" + channelId + "~" + start.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"))
    }

    @Test fun watchOnTheBoxPlaysTheProgrammeAndOtherWaysOpensTheFilmsScene() {
        val app = signIn()
        // Info 24 is shown by the box and not by the phone: its programme's page offers Watch on TV
        app.link("tvplusapp://TITLE/VIDEO_PROGRAM/" + onNow("ch-info"))
        assertTrue(app.waitUntil({ app.find("Watch on TV", false) != null }, 10000))
        app.tap("Watch on TV")
        assertTrue(on(app, ChooseBoxActivity::class.java))
        app.tap("Bedroom")
        // Choosing the box sends the play and goes back to Home.
        assertTrue(on(app, HomeActivity::class.java))
        // a rental not yet paid can be watched elsewhere: its page on the chosen box
        app.link("tvplusapp://TITLE/VIDEO_CONTENT/vod-film-2")
        assertTrue(app.waitUntil({ app.find("Other ways to watch", false) != null }, 10000))
        app.tap("Other ways to watch")
        // Watch on TV goes out as a live play of the programme's channel from 0, and Other ways to
        // watch as a content-detail scene naming the type and id.
        assertEquals(listOf("Bedroom: play live ch-info from 0", "Bedroom: scene kowalski://SECTION/CONTENT_DETAIL [VIDEO_CONTENT, vod-film-2]"),
            received(2, app))
    }

    @Test fun thePlayerCastsWhatPlaysToTheBox() {
        val app = signIn()
        // Sets the current box directly instead of through the chooser, so the player's box button
        // sends to it.
        VooApplication.instance.upnpDeviceManager.setCurrentDevice(found().first { it.friendlyName == "Living room" })
        VideoPlayerActivity.startActivity(app.current()!!, VideoContent(VideoType.VOD, "vod-film-1", contentIdentifier = "c-film-1", title = "The Quiet Lake"))
        assertTrue(on(app, VideoPlayerActivity::class.java))
        // Lets 2 s pass in the player before casting.
        app.advance(2000)
        app.tap("stb_button")
        val played = received(1, app)
        assertEquals(1, played.size)
        // The position after "from" is not fixed, so only the prefix is checked.
        assertTrue(played[0], played[0].startsWith("Living room: play vod vod-film-1 from "))
    }
}
