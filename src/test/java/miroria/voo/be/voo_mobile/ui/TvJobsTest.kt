package miroria.voo.be.voo_mobile.ui

import android.view.View
import be.talrovex.player.exoplayer.ExoPlayer
import be.talrovex.player.mediaplayer.WrappedPlayer
import be.vootvplus.app.R
import be.vootvplus.app.tools.AppDriver
import be.vootvplus.app.tools.BackEndTest
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.info.miniInfo.MiniInfoActivity
import miroria.voo.be.voo_mobile.ui.login.LoginActivity
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.onboarding.TvFtuFragment
import miroria.voo.be.voo_mobile.ui.profile.select.SelectProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.StandIn
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app on an Android TV (AppDriver.television(), as the start command's -Dshow.tv=true), against
 * the back-end stand-ins, in the start command's graphics mode.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvJobsTest : BackEndTest() {
    private fun asked(app: AppDriver, request: String): Boolean =
        app.waitUntil({ server.requests().any { it.contains(request) } }, 10000)

    // ---- J30, J31: Home's On TV now → the programme's info → Watch live → the TV player, its channel list, its mini info ----

    @Test fun onATvAProgrammeOnNowPlaysInTheTvPlayerWhoseChannelListZapsAndWhoseInfoShowsTheProgrammePlaying() {
        AppDriver.television()
        val app = AppDriver.launch()
        app.signIn("anna@example.com", "anna-pass-1")
        assertTrue(app.waitUntil({ app.current() is HomeActivity && app.find("On TV now", false) != null }, 20000))
        app.tap("rail_card_p34_element")
        app.tap("Watch live")
        val player = app.current() as VideoPlayerActivity
        assertTrue((player.mediaPlayer.player as WrappedPlayer).player is ExoPlayer)
        assertTrue(asked(app, "op=StartStreamRequest"))
        assertTrue(asked(app, "POST /traxis/web/Session/Props/Playlist"))
        assertTrue(asked(app, "GET /streams/live/ch-une/index.m3u8"))
        assertTrue(asked(app, ".ts -> 200"))
        // the controls hide 5 s after they show or the player last reported PLAYING (ExoPlayer reports it from its
        // own threads, in real time); then the channel key opens the list (of the channels polled) on the next
        // channel, which plays a second on, with a session of its own
        assertTrue(app.waitUntil({ (player.mediaPlayer.videoContents?.size ?: 0) > 1 }, 10000))
        val controls = player.findViewById<View>(R.id.controls_view)
        assertTrue(app.waitUntil({ app.advance(500); controls.visibility == View.GONE }, 30000))
        app.key("CHANNEL_UP")
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.channels_list_view).visibility)
        app.advance(2000)
        assertTrue(asked(app, "?Method=DELETE"))
        assertEquals("2", player.mediaPlayer.currentVideoContent?.channel?.channelNumber)
        assertTrue(asked(app, "GET /streams/live/ch-deux/index.m3u8"))

        // the info button: the mini info of the programme on the channel zapped to
        val programme = player.mediaPlayer.currentVideoContent!!.title!!
        app.tap("mini_info")
        assertTrue(app.waitUntil({ app.current() is MiniInfoActivity && app.find(programme, false) != null }, 10000))
        // with its buttons, not only My selection
        assertTrue(app.find("Watch on TV", false) != null && app.find("My selection", false) != null)
    }

    private fun step(app: AppDriver) =
        (app.current() as? ProfileActivity)?.supportFragmentManager?.findFragmentById(R.id.fullscreen_container)

    /** What the phone's app sends when its first-time set-up ends: the master's parental code and level. */
    private fun setUpOnThePhone(email: String, code: String, level: String) {
        val put = URL(server.url(StandIn.GATEWAY) + "/fml/prod/profileManager?method=PUT").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.setRequestProperty("Content-Type", "application/json")
        put.setRequestProperty("Cookie", "JSESSIONID=" + server.sessions(email)[0])
        put.outputStream.use { it.write("""{"parentalPIN":"$code","parentalRating":"$level"}""".toByteArray()) }
        assertEquals(200, put.responseCode)
    }

    // ---- J13: the first-time set-up on a TV ----

    @Test fun aNewCustomerOnTheTvFinishesTheSetUpOnThePhoneThenMakesTheFirstProfileAndReachesHome() {
        AppDriver.television()
        val app = AppDriver.launch()
        assertTrue(app.waitUntil({ app.current() is LoginActivity }, 10000))
        app.signIn("carla@example.com", "carla-pass-3")
        assertTrue(app.waitUntil({ step(app) is TvFtuFragment }, 10000))
        app.tap("Refresh")
        assertTrue(step(app) is TvFtuFragment)

        setUpOnThePhone("carla@example.com", "2468", "unlimited")
        assertEquals("kowalskifull", server.customerState("carla@example.com"))
        app.tap("Refresh")
        assertTrue(app.waitUntil({ step(app) is SelectProfileFragment }, 5000))
        app.tap("New profile")
        app.tap("no_button")
        app.type("profile_name_edit_text", "Mia")
        app.tap("Continue")
        app.tap("Continue")
        assertTrue(app.waitUntil({ app.find(app.current().getString(R.string.profile_created_title), false) != null }, 5000))
        assertTrue(server.profiles("carla@example.com").any { it["name"] == "Mia" })
        app.tap("Continue")
        app.tap("Mia")
        assertTrue(app.waitUntil({ app.current() is HomeActivity && app.find("settings_button", false) != null }, 10000))
    }
}
