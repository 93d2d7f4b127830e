package be.talrovex.player.mediaplayer

import android.os.Looper
import android.view.View
import be.talrovex.player.ParentalPermissionListener
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.PlayerSession
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.talrovex.player.player.OnProgressChangedListener
import be.talrovex.player.player.PlayerState
import be.talrovex.player.valsafen.ValsaFen
import be.talrovex.player.valsafen.ValsaFenSettingsHandler
import be.talrovex.player.valsafen.manager.AppInfo
import be.vootvplus.app.tools.BackEnds
import com.valsafen.android.api.ValsaFenView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn

/**
 * The mobile player as the player screen builds and starts it (VideoPlayerActivity.initPlayer and
 * setupPlayerListeners): a ValsaFen player wrapped with the session handler in a
 * DefaultMediaPlayer, started with a film whose session gives the stand-in's HLS stream.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultMediaPlayerTest {

    companion object {
        private lateinit var standIn: StandIn

        @BeforeClass
        @JvmStatic
        fun backEnds() {
            standIn = BackEnds.start()
        }
    }

    /** Grants the content and gives the ids, as PlaybackHost does for a signed-in customer. */
    private val host = object : UserSessionHandler {
        val errors = mutableListOf<PlayerError>()
        override fun onError(playerError: PlayerError) { errors.add(playerError) }
        override fun checkParentalPermission(videoContent: VideoContent, parentalPermissionListener: ParentalPermissionListener) =
            parentalPermissionListener.onPermissionKnown(true)
        override fun startStreaming(videoContent: VideoContent, completionListener: CompletionListener) = completionListener.onSuccess()
        override fun refreshToken(completionListener: CompletionListener) = completionListener.onSuccess()
        override fun ensureSession(completionListener: CompletionListener) = completionListener.onSuccess()
        override fun fetchSessionId(completionListener: CompletionListenerWithResult<in String>) = completionListener.onSuccess("ates-session")
        override fun fetchPublicId(completionListener: CompletionListenerWithResult<in String>) = completionListener.onSuccess("ACC1001")
    }

    /** The playback session of the publisher: its playlist is the content's stream. */
    private val sessions = object : AbstractSessionHandler() {
        override suspend fun createSession(videoContent: VideoContent?): Boolean {
            playerSession = PlayerSession("player-session", standIn.url(StandIn.PUBLISHER) + "/streams/vod/c-film-1/index.m3u8")
            return true
        }
        override fun initWithPlayer(onError: (error: PlayerError) -> Unit, mediaPlayer: AbstractMediaPlayer<View>) {
            this.mediaPlayer = mediaPlayer
        }
        override fun destroySession(playerSession: PlayerSession?) {}
        override fun keepAlive(playerSession: PlayerSession) {}
        override fun playNotification(playerSession: PlayerSession?) {}
        override fun pauseNotification(playerSession: PlayerSession?) {}
        override fun scrubbingNotification(previousTimeOffset: Long, timeOffset: Long, playerSession: PlayerSession?) {}
        override fun handleExpiredDismiss() {}
        override fun saveBookmark(videoContent: VideoContent?) {}
    }

    private lateinit var mediaPlayer: DefaultMediaPlayer

    /** What the controls were last shown: position and duration in milliseconds. */
    private var shown = Pair(-1L, -1L)

    @Before
    fun startFilm() {
        val context = RuntimeEnvironment.getApplication()
        val valsaFen = ValsaFen(context, object : ValsaFenSettingsHandler {
            override val liveOffset = 0.0
        }, AppInfo("VOOTV+ Mobile", "2021.05.02"))
        mediaPlayer = DefaultMediaPlayer(context, WrappedPlayer(valsaFen, sessions), null, host, sessions, null, null, null)
        mediaPlayer.addOnProgressChangedListener(object : OnProgressChangedListener {
            override fun onProgressChanged(percentage: Float, currentProgress: Long, duration: Long) {
                shown = Pair(currentProgress, duration)
            }
        })
        mediaPlayer.start(VideoContent(VideoType.VOD, id = "vod-film-1", contentIdentifier = "c-film-1", title = "Film"), 0L)
        settleUntil { mediaPlayer.state == PlayerState.PLAYING || host.errors.isNotEmpty() }
    }

    @After
    fun release() {
        mediaPlayer.release()
    }

    @Test
    fun playsTheStreamAndItsPositionAdvancesWithTime() {
        assertEquals(listOf<PlayerError>(), host.errors)
        assertEquals(PlayerState.PLAYING, mediaPlayer.state)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertEquals(PlayerState.PLAYING, mediaPlayer.state)
        // 104 minutes, as the stream's playlist adds up; the controls show the position of the
        // last second ticked.
        assertEquals(104 * 60 * 1000L, shown.second)
        assertTrue("shown ${shown.first} ms after 5 s", shown.first in 4000L..5000L)
        assertEquals(5000L, mediaPlayer.currentTime)
    }

    @Test
    fun theAudioTrackPickedInTheControlsIsTheOnePlayed() {
        val audio = (mediaPlayer.player.view as ValsaFenView).player.audioTracks
        assertEquals(listOf("fr", "nl"), mediaPlayer.audioTracks)
        assertEquals(listOf(true, false), audio.map { it.isEnabled })

        // As the audio and subtitle picker of the controls reports a tapped track.
        mediaPlayer.selectAudioTrack(mediaPlayer.audioTracks[1])

        assertEquals(listOf(false, true), audio.map { it.isEnabled })
        assertEquals("nl", mediaPlayer.player.currentAudioTrack)
    }

    /** Runs the main looper, with real time for the coroutines and the stream loading off it. */
    private fun settleUntil(condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            looper.idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }
}
