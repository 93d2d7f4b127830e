package miroria.voo.be.voo_mobile

import android.view.View
import app.artwork.util.DefaultPreferences
import be.talrovex.player.model.Channel
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.vootvplus.app.R
import be.vootvplus.app.tools.AppDriver
import be.vootvplus.app.tools.BackEnds
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.AddWishlistRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.BookRecordingRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ChannelJoinRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ChannelLeaveRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.LiveSurfingRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ProfileChangeRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.RemoveWishlistRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.SearchRequest
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandIn
import java.util.concurrent.TimeUnit

/**
 * The app-wide jobs from where the app starts them, against the back-end stand-ins: the update
 * prompt after Remote Config is fetched, Remote Config's periodic refresh, the offline banner and the
 * new login when the network comes back, and the usage events that reach the analytics gateway.
 */
@RunWith(RobolectricTestRunner::class)
class AppWideJobsTest {
    companion object {
        private lateinit var server: StandIn

        @BeforeClass @JvmStatic fun backEnds() {
            server = BackEnds.start()
        }
    }

    @Before fun freshServer() = server.reset()

    /** Remote Config values left on the stand-in would reach the next test's first fetch. */
    @After fun cleanServer() = server.reset()

    private fun signIn(): AppDriver {
        val app = AppDriver.launch()
        assertTrue(app.waitUntil({ app.current() is LoginActivity }, 10000))
        app.signIn("anna@example.com", "anna-pass-1")
        assertTrue(app.waitUntil({ app.current() is HomeActivity }, 10000))
        return app
    }

    private fun fetches() = server.requests().count { it.contains("namespaces/firebase:fetch") }

    /** After the app's first fetch was applied, the stand-in's values change and the code's next periodic fetch (4 h on) runs. */
    private fun refreshWith(app: AppDriver, vararg values: Pair<String, String>) {
        // shouldFetch turning true is taken as the sign that the first fetch was applied, so
        // values set after it are left for the periodic fetch.
        assertTrue(app.waitUntil({ VooApplication.instance.shouldFetch.value == true }, 10000))
        values.forEach { server.setRemoteConfig(it.first, it.second) }
        // The count is taken before the clock moves, so the wait below only succeeds on a fetch
        // that the four hours set off.
        val before = fetches()
        // Runs the main looper's tasks due within the next four hours, which includes the periodic
        // fetch.
        ShadowLooper.idleMainLooper(4, TimeUnit.HOURS)
        assertTrue(app.waitUntil({ fetches() > before }, 10000))
        // Leaves the fetched values time to reach the screen before the caller looks for a dialog.
        app.settle(500)
    }

    /**
     * Resolves the string resource through the current activity and looks for a view that shows
     * that text.
     */
    private fun shows(app: AppDriver, text: Int) = app.find(app.current().getString(text), false) != null

    private fun events(kind: String) = server.events().filter { (it["body"] as Map<*, *>).containsKey(kind) }

    @Test
    fun aForcedReleaseAboveTheAppsShowsTheForcedUpdateWhoseButtonOpensTheStorePage() {
        val app = AppDriver.launch()
        // In this first refresh, neither release is expected to bring the update dialog; only the
        // later, higher forced release does.
        refreshWith(app, "forced_release" to "2021.05.01", "recommended_release" to "2021.04.30")
        assertFalse(shows(app, R.string.update_dialog_title))

        refreshWith(app, "forced_release" to "2021.09.01")
        assertTrue(app.waitUntil({ shows(app, R.string.update_dialog_message_forced) }, 5000))
        // The forced dialog must offer no cancel button, so it cannot be dismissed.
        assertNull(app.find(app.current().getString(R.string.update_dialog_cancel_button), false))
        app.tap(app.current().getString(R.string.update_dialog_update_button))
        // Tapping update must start an outside intent to the store page, read here as the last
        // intent in app.external.
        assertEquals("market://details?id=be.vootvplus.app", app.external.last().dataString)
    }

    @Test
    fun laterOnARecommendedReleaseKeepsItSkippedSoTheNextScreenShowsNoDialogUntilANewerOne() {
        val app = AppDriver.launch()
        refreshWith(app, "recommended_release" to "2021.06.01")
        assertTrue(app.waitUntil({ shows(app, R.string.update_dialog_message_recommended) }, 5000))
        // Cancelling a recommended update stores its version under APP_SKIPPED_VERSION in the
        // default preferences.
        app.tap(app.current().getString(R.string.update_dialog_cancel_button))
        assertEquals("2021.06.01", DefaultPreferences.getPreferences(app.current()).getString("APP_SKIPPED_VERSION", null))

        // The sign-in brings a new screen, and the skipped version must keep the dialog away there
        // too.
        app.signIn("anna@example.com", "anna-pass-1")
        assertTrue(app.waitUntil({ app.current() is HomeActivity }, 10000))
        assertFalse(shows(app, R.string.update_dialog_title))

        // A recommended release newer than the skipped one must bring the dialog back.
        refreshWith(app, "recommended_release" to "2021.07.01")
        assertTrue(app.waitUntil({ shows(app, R.string.update_dialog_message_recommended) }, 5000))
    }

    @Test
    fun losingTheNetworkShowsTheOfflineBannerAndRegainingItHidesItAndLogsInAgain() {
        val app = signIn()
        val banner = app.current().findViewById<View>(R.id.offline_layout)
        // Counts the new-session events of type 2 already sent at sign-in, so the wait below looks
        // for one more after the network returns.
        val sessions = server.events().count { it["type"] == 2L && (it["body"] as Map<*, *>).containsKey("new-session") }

        // The banner is checked with no wait after each change, so this test expects it to change
        // by the time network() returns.
        app.network(false)
        assertEquals(View.VISIBLE, banner.visibility)
        app.network(true)
        assertEquals(View.GONE, banner.visibility)
        assertTrue(app.waitUntil({ events("new-session").size > sessions }, 10000))
        val session = events("new-session").last()["session"]
        assertTrue(server.sessions("anna@example.com").contains(session))
    }

    @Test
    fun aSessionsInitInfoNewSessionAndNavigationEventsReachTheAnalyticsGateway() {
        val app = signIn()
        // Only navigation is waited for; the test expects init-info and new-session to have been
        // sent by then.
        assertTrue(app.waitUntil({ events("navigation").isNotEmpty() }, 10000))
        // single() also asserts that the sign-in produced exactly one new-session event.
        val session = events("new-session").single()["session"]
        for (kind in listOf("init-info", "new-session", "navigation")) {
            val event = events(kind).first()
            assertEquals(session, event["session"])
            assertEquals("anna@example.com", event["account"])
            // Each event's outer type must repeat the type inside its body.
            assertEquals(event["type"], (event["body"] as Map<*, *>)["type"])
        }
        assertEquals(1L, events("init-info").single()["type"])
        // The new-session body carries, under sessionId, the same id that tags every event.
        assertEquals(session, (events("new-session").single()["body"] as Map<*, *>).let { (it["new-session"] as Map<*, *>)["sessionId"] })
        assertEquals(4L, events("navigation").first()["type"])
        assertEquals("home", (events("navigation").first()["body"] as Map<*, *>).let { (it["navigation"] as Map<*, *>)["show-scene"] })
    }

    @Test
    fun theEventsThatScreensSendThroughTheAnalyticsViewModelReachTheGatewayTheLiveOnesAfterTheirDelay() {
        val app = signIn()
        val activity = app.current() as BaseActivity
        // The events are sent straight through the activity's analytics view model, not through
        // any screen.
        val analytics = activity.mainViewModel
        analytics.changeProfile(ProfileChangeRequest.Builder("ACC1001-1", "").build())
        analytics.search(SearchRequest.Builder("ACC1001-0", "journal", "uxref-search", null).build())
        analytics.addToWishlist(AddWishlistRequest.Builder("ACC1001-0", "crid-1", "vod-film-1").build())
        analytics.removeFromWishlist(RemoveWishlistRequest.Builder("ACC1001-0", "crid-1", "vod-film-1").build())
        analytics.bookRecording(BookRecordingRequest.Builder("ACC1001-0", "ch-une").build())
        analytics.joinChannel(ChannelJoinRequest.Builder("ACC1001-0", "ch-une").build())
        analytics.leaveChannel(ChannelLeaveRequest.Builder("ACC1001-0", "ch-une").build())
        analytics.liveSurfing(LiveSurfingRequest.Builder("ACC1001-0").build())
        // The six playback kinds in the list below come from start and stop on these three items:
        // VOD, live on a channel, and ingested catch-up.
        val vod = VideoContent(VideoType.VOD, id = "vod-film-1")
        val live = VideoContent(VideoType.LINEAR, id = "ev-1", channel = Channel("ch-une"))
        val catchUp = VideoContent(VideoType.CATCHUP_INGESTED, id = "ev-2")
        for (content in listOf(vod, live, catchUp)) {
            analytics.trackPlaybackStart(content, "fs-1", 7, null)
            analytics.trackPlaybackStop(content, "fs-1", 60, 120, 60, null)
        }
        // The first code has an FML prefix and the second an HTTP one; the OSD checks below expect
        // only the first to be sent.
        activity.errorManager.reportError("FML_EAuthenticationFailed")
        activity.errorManager.reportError("HTTP 404")

        val kinds = listOf("profile-change", "search", "add-wishlist", "remove-wishlist", "book-recording", "channel-join",
            "channel-leave", "live-surfing", "play-vod", "stop-vod", "play-timeshift", "stop-timeshift", "start-live", "stop-live", "OSD")
        // The 8 s allow for the delay before the live events go out; any kind still missing after
        // that fails the test here.
        assertTrue(app.waitUntil({ kinds.all { events(it).isNotEmpty() } }, 8000))
        for (kind in kinds) {
            val event = events(kind).first()
            assertEquals(kind, server.sessions("anna@example.com").single(), event["session"])
            assertEquals(kind, event["type"], (event["body"] as Map<*, *>)["type"])
        }
        // Live surfing goes out as the caller built it; the other events get the account's customer id.
        assertNull((events("live-surfing").single()["body"] as Map<*, *>)["customerId"])
        assertEquals("ACC1001", (events("stop-live").single()["body"] as Map<*, *>)["customerId"])
        // Only errors whose code names a known source are reported.
        val osd = events("OSD").map { it["body"] as Map<*, *> }
        // The OSD event has type 32 and the code's prefix as its subtype.
        assertEquals(32L, osd.single()["type"])
        assertEquals("FML", osd.single()["subtype"])
        assertEquals("FML_EAuthenticationFailed", (osd.single()["OSD"] as Map<*, *>)["OSDcode"])
    }
}
