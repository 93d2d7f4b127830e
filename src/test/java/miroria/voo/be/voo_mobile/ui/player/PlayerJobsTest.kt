/*
 * Drives the player flows from the places the app starts them: live channels from the Live tab,
 * films handed straight to VideoPlayerActivity, casting, leaving the app, downloads, channel locks
 * and session rules. Unlike the Java job tests it does not extend BackEndTest: the companion
 * starts one server per class with BackEnds.start, and each test resets it in @Before. Native
 * graphics mode and a fixed size and density qualifier set the screen the views lay out on. The
 * helpers chain together: signIn reaches Home through an optional profile and PIN, watchLive opens
 * a card on the Live tab, and playing and asked poll the player state and the request log,
 * printing the screen and requests when the player does not start.
 */
package miroria.voo.be.voo_mobile.ui.player

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.talrovex.player.model.Download
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.talrovex.player.player.PlayerState
import be.talrovex.player.valsafen.DownloadManager
import be.talrovex.player.valsafen.PreferencesHelper
import be.vootvplus.app.R
import be.vootvplus.app.tools.AppDriver
import be.vootvplus.app.tools.BackEnds
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandIn
import java.io.File
import java.util.Date

/**
 * The player's jobs from where the app starts them, against the back-end stand-ins and the player
 * SDK stand-in, in the start command's graphics mode (a sandbox of its own, as LiveJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
class PlayerJobsTest {
    /**
     * The server lives in the companion so that all tests of the class share one instance, started
     * once before any test runs.
     */
    companion object {
        /**
         * lateinit, assigned in backEnds before the first test; any use before that throws.
         */
        private lateinit var server: StandIn

        @BeforeClass @JvmStatic fun backEnds() { server = BackEnds.start() }

        /** A film as the programme info's Watch action hands it to the player (ProgramItem.toVideoContent). */
        fun film(contentId: String, titleId: String, name: String, minimumAge: Int) =
            VideoContent(VideoType.VOD, contentId, null, titleId, null, null, name, minimumAge = minimumAge)
    }

    @Before fun freshServer() = server.reset()

    /**
     * Unlike the Java helpers it does not assert Login first; with a profile it waits up to 20000
     * for the profile screen listing that name, taps it and enters the PIN if one is given, and it
     * always ends by requiring Home within 20000.
     */
    private fun signIn(email: String, password: String, profile: String? = null, pin: String? = null): AppDriver {
        val app = AppDriver.launch()
        app.signIn(email, password)
        if (profile != null) {
            assertTrue(app.waitUntil({ app.current() is ProfileActivity && app.find(profile, false) != null }, 20000))
            app.tap(profile)
            if (pin != null) pin(app, pin)
        }
        assertTrue(app.waitUntil({ app.current() is HomeActivity }, 20000))
        return app
    }

    private fun pin(app: AppDriver, code: String) {
        // The wait's result is not asserted; typing follows either way.
        app.waitUntil({ app.find("edit_text", true) != null }, 5000)
        app.type("edit_text", code)
        // Moves the clock one second so the PIN screen can act on the full code.
        app.advance(1000)
    }

    /** Taps the card of the Live tab's on-now list at that position (0 is Sport for Tom, 1 is Une). */
    private fun watchLive(app: AppDriver, position: Int) {
        app.tap("Live")
        val list = app.current().findViewById<RecyclerView>(R.id.on_now_recycler_view)
        // Waits until the list is shown and all six items are both in the adapter and laid out,
        // because findViewHolderForAdapterPosition returns null for a position without a laid-out
        // holder.
        assertTrue(app.waitUntil({ list.isShown && list.adapter?.itemCount == 6 && list.childCount == 6 }, 15000))
        // Clicks the card's inner element, not the item view itself.
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.rail_card_now_element).performClick()
        app.settle(800)
    }

    private fun player(app: AppDriver) = app.current() as VideoPlayerActivity

    private fun playing(app: AppDriver): Boolean =
        app.waitUntil({ (app.current() as? VideoPlayerActivity)?.mediaPlayer?.state == PlayerState.PLAYING }, 15000)
            .also { if (!it) println(app.screen() + server.requests()) }

    private fun asked(app: AppDriver, request: String): Boolean =
        app.waitUntil({ server.requests().any { it.contains(request) } }, 10000)

    // ---- J30: play a live channel, a film ----

    @Test fun aChannelTappedInLivePlaysWithItsSessionKeptAliveAndClosedOnLeaving() {
        val app = signIn("anna@example.com", "anna-pass-1")
        // Position 1 is a channel the account may watch, so the full start sequence follows.
        watchLive(app, 1)

        assertTrue(playing(app))
        assertTrue(asked(app, "op=StartStreamRequest"))
        assertTrue(asked(app, "POST /traxis/web/Session/Props/Playlist"))
        assertTrue(asked(app, "GET /streams/live/ch-une/index.m3u8"))
        assertTrue(asked(app, "/Play/props/State"))

        // Moves the clock 121 seconds, past two minutes of playback, so the keep-alive request
        // checked next has had time to be sent.
        app.advance(121000)
        assertTrue(asked(app, "/KeepAlive/props/State"))
        app.back()
        assertTrue(app.current() is HomeActivity)
        // A request with the DELETE method marks the stream session closed after leaving the
        // player.
        assertTrue(asked(app, "?Method=DELETE"))
    }

    @Test fun theLiveProgrammeRestartsFromItsStartWithARestartSessionAndComesBackToLive() {
        val app = signIn("anna@example.com", "anna-pass-1")
        watchLive(app, 1)
        assertTrue(playing(app))
        val media = player(app).mediaPlayer

        player(app).findViewById<View>(R.id.restart).performClick()
        // Counts playlist responses with status 200: the first came from starting live, so a count
        // of 2 means the restart opened its own session and the content type switches to RESTART.
        assertTrue(app.waitUntil({ server.requests().count { it.contains("Session/Props/Playlist?output=json -> 200") } == 2 }, 10000))
        assertEquals(VideoType.RESTART, media.currentVideoContent?.videoType)
        assertTrue(playing(app))

        player(app).findViewById<View>(R.id.restart).performClick()
        // A second press opens a third session (count 3) and returns the content to LINEAR.
        assertTrue(app.waitUntil({ server.requests().count { it.contains("Session/Props/Playlist?output=json -> 200") } == 3 }, 10000))
        assertEquals(VideoType.LINEAR, media.currentVideoContent?.videoType)
        assertTrue(playing(app))
    }

    @Test fun aFilmPlaysAndIsPausedJumpedAndGivenOtherTracks() {
        val app = signIn("anna@example.com", "anna-pass-1")
        // Starts the player directly with a film content and minimum age 0, as the programme
        // info's Watch action would.
        VideoPlayerActivity.startActivity(app.current(), film("c-film-3", "vod-film-3", "Summer of Kites", 0))
        app.settle(800)
        assertTrue(playing(app))
        assertTrue(asked(app, "GET /streams/vod/c-film-3/index.m3u8"))
        val media = player(app).mediaPlayer

        app.advance(5000)
        val before = media.currentTime
        player(app).findViewById<View>(R.id.forward_button).performClick()
        app.settle(300)
        // After five seconds of playback, forward must move the position by at least 10000; the
        // message shows both values if it does not.
        assertTrue("${media.currentTime} after $before", media.currentTime >= before + 10000)

        player(app).findViewById<View>(R.id.pause_button).performClick()
        app.settle(300)
        assertEquals(PlayerState.PAUSED, media.state)
        assertTrue(asked(app, "/Pause/props/State"))

        // The film has two audio tracks; index 1 of each list is chosen and the underlying player
        // must report it as current.
        assertEquals(2, media.audioTracks.size)
        media.selectAudioTrack(media.audioTracks[1])
        media.selectSubtitleTrack(media.subtitleTracks[1])
        assertEquals(media.audioTracks[1], media.player.currentAudioTrack)
        assertEquals(media.subtitleTracks[1], media.player.currentSubtitlesTrack)
    }

    // ---- J32: cast to the Cast stand-in device ----

    @Test fun theCastButtonHandsTheFilmAtItsPositionToTheCastDeviceAndEndingTheSessionPlaysItOnThePhone() {
        val app = signIn("anna@example.com", "anna-pass-1")
        VideoPlayerActivity.startActivity(app.current(), film("c-film-3", "vod-film-3", "Summer of Kites", 0))
        app.settle(800)
        assertTrue(playing(app))
        // Twenty seconds of playback, so the hand-over position is at least 20000.
        app.advance(20000)
        val media = player(app).mediaPlayer

        // Touching the overlay shows the controls, which the cast button needs before it can be
        // tapped.
        app.touch("overlay_view")
        app.tap("cast_button")
        app.tap("Living room TV")
        // The remote media client of the current cast session holds what the cast device received.
        val receiver = CastContext.getSharedInstance(app.current()).sessionManager.currentCastSession.remoteMediaClient
        assertTrue(app.waitUntil({ receiver.playerState == MediaStatus.PLAYER_STATE_PLAYING }, 5000))
        assertTrue(receiver.mediaInfo.contentId.endsWith("/streams/vod/c-film-3/index.m3u8"))
        assertTrue("${receiver.approximateStreamPosition}", receiver.approximateStreamPosition >= 20000)
        // While casting, the phone's own player is paused and its main controls are hidden.
        assertEquals(PlayerState.PAUSED, media.state)
        assertEquals(View.GONE, player(app).findViewById<View>(R.id.main_controls_layout).visibility)

        app.advance(10000)
        app.touch("overlay_view")
        app.tap("cast_button")
        app.tap("Stop casting")
        assertFalse(media.isChromecastConnected)
        assertTrue(playing(app))
        // Ten more seconds pass on the cast device, so the phone must resume at 20000 + 10000 =
        // 30000 or later.
        assertTrue("${media.currentTime}", media.currentTime >= 30000)
    }

    // ---- J33: leaving the app while playing: the code enters no picture-in-picture ----

    @Test fun leavingTheAppWhileAFilmPlaysClosesItsSessionAndStopsItWithoutPictureInPicture() {
        val app = signIn("anna@example.com", "anna-pass-1")
        VideoPlayerActivity.startActivity(app.current(), film("c-film-3", "vod-film-3", "Summer of Kites", 0))
        app.settle(800)
        assertTrue(playing(app))

        // Leaving through home must neither enter picture-in-picture nor keep playing, and must
        // close the session.
        app.home()
        assertFalse(player(app).isInPictureInPictureMode)
        assertEquals(PlayerState.STOPPED, player(app).mediaPlayer.state)
        assertTrue(asked(app, "?Method=DELETE"))
    }

    // ---- J34: downloads (no caller in the app: the README's calls) ----

    @Test fun aFilmWhoseSourceFailsIsInterruptedThenResumesIntoAFileThatPlaysAsADownloadUntilRemoved() {
        val app = signIn("anna@example.com", "anna-pass-1")
        val film = film("c-film-3", "vod-film-3", "Summer of Kites", 0)
        // Points the source at a manifest the server does not have, so the first download attempt
        // fails.
        film.source = server.url(StandIn.PUBLISHER) + "/streams/vod/c-film-3/missing.m3u8"
        // Expiry is 48 × 3600000 ms after now, which is 172800000 ms or two days.
        val download = Download(film, Date(), Date(System.currentTimeMillis() + 48 * 3600_000), "session", false)
        val manager = DownloadManager.INSTANCE

        manager.startDownload(download)
        // The failed download must be listed as interrupted under its content id and no longer be
        // in progress, with nothing finished.
        assertTrue(app.waitUntil({ manager.getInterruptedDownloads().any { it.id == "c-film-3" } && !download.isInProgress }, 10000))
        assertTrue(manager.getFinishedDownloads().isEmpty())

        film.source = server.url(StandIn.PUBLISHER) + "/streams/vod/c-film-3/index.m3u8"
        // The source is swapped for the real manifest before resuming the same Download object.
        manager.resumeDownload(download)
        assertTrue(app.waitUntil({ manager.isDownloadingOrDownloaded("c-film-3") }, 10000))
        val offline = manager.getFinishedDownloads().single().toVideoContent(VideoType.DOWNLOAD, 0)
        // The local copy must begin with the HLS header #EXTM3U, so a playlist file was written.
        assertTrue(File(offline.localUrl!!).readText().startsWith("#EXTM3U"))
        assertTrue(PreferencesHelper.INSTANCE.getDownloads().single().isAchieved)

        manager.removeDownload(download)
        assertTrue(manager.getAllDownloads().isEmpty())
        // Removal empties the download list and deletes the local file.
        assertFalse(File(offline.localUrl!!).exists())
    }

    // ---- J16: unlock a locked channel with the PIN ----

    @Test fun aLockedChannelStaysLockedOnAWrongPinAndPlaysWithTheRightOne() {
        val app = signIn("anna@example.com", "anna-pass-1")
        // Tom locks Kids (003) in More > Channels > Lock channels, behind the parental code
        app.tap("More")
        app.tap("Channels")
        app.tap("Lock channels")
        pin(app, "1234")
        assertTrue(app.waitUntil({ app.current() is HomeActivity && app.find("003", false) != null }, 5000))
        // Tapping the channel number toggles its lock, then back returns to Home.
        app.tap("003")
        app.back()
        app.advance(2000)
        // Position 3 in the on-now list is the locked channel.
        watchLive(app, 3)
        assertTrue(app.waitUntil({ player(app).findViewById<View>(R.id.unlock_button).isShown }, 10000))
        // While locked, the unlock button is shown and no stream start request has been sent.
        assertFalse(server.requests().any { it.contains("op=StartStreamRequest") })

        player(app).findViewById<View>(R.id.unlock_button).performClick()
        // The unlock button hands the PIN entry to the profile screen.
        assertTrue(app.waitUntil({ app.current() is ProfileActivity }, 5000))
        pin(app, "1111")
        // A wrong code shows the validation error and still starts no stream.
        assertEquals(app.current().getString(R.string.pin_error_validation), app.current().findViewById<TextView>(R.id.error_message)!!.text.toString())
        assertFalse(server.requests().any { it.contains("op=StartStreamRequest") })

        pin(app, "1234")
        // The right code returns to the player, which then fetches the locked channel's manifest
        // and plays.
        assertTrue(playing(app))
        assertTrue(asked(app, "GET /streams/live/ch-kids/index.m3u8"))
    }

    // ---- the rules under them ----

    @Test fun aChannelOutsideTheSubscriptionShowsTheRefusalAndPlaysNothing() {
        val app = signIn("anna@example.com", "anna-pass-1")
        watchLive(app, 0)
        // Position 0 is outside the subscription: the refusal code appears on screen and no
        // request for that channel's stream path is made.
        assertTrue(app.waitUntil({ app.find("SC_401_01", false) != null }, 10000))
        assertFalse(server.requests().any { it.contains("/streams/live/ch-sport/") })
    }

    @Test fun anExpiredLoginSessionIsRenewedOnceAndTheStreamStillPlays() {
        val app = signIn("anna@example.com", "anna-pass-1")
        // Counts the logins made so far, so the later comparison measures only logins caused by
        // the expired session.
        val logins = server.requests().count { it.contains("op=LoginPersistUserDeviceRequest") }
        server.expireSessions()
        VideoPlayerActivity.startActivity(app.current(), film("c-film-3", "vod-film-3", "Summer of Kites", 0))
        app.settle(800)
        assertTrue(playing(app))
        // A higher login count means the app logged in again before the stream played.
        assertTrue(server.requests().count { it.contains("op=LoginPersistUserDeviceRequest") } > logins)
    }
    @Test fun afterTheLiveSessionLimitThePlayerAsksIfSomeoneIsThereAndClosesWithoutAnAnswer() {
        // Set before signing in, so the one-minute limit is already configured when the app
        // starts.
        server.setRemoteConfig("max_linear_session_duration_minutes", "1")
        val app = signIn("anna@example.com", "anna-pass-1")
        watchLive(app, 1)
        assertTrue(playing(app))

        // 61 seconds of live playback passes the one-minute limit, which must bring up the
        // still-there question.
        app.advance(61000)
        val question = app.current().getString(R.string.player_are_you_still_there_message)
        assertTrue(app.find(question, false) != null)
        // Eleven more seconds without an answer must close the player, return to Home and close
        // the session.
        app.advance(11000)
        assertTrue(app.waitUntil({ app.current() is HomeActivity }, 5000))
        assertTrue(asked(app, "?Method=DELETE"))
    }
}
