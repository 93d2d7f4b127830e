/*
 * Base session handler that runs session upkeep on Android Handlers, while subclasses implement
 * the session calls themselves. Assigning a non-null playerSession restarts the expiry alert for
 * linear content. launchKeepAlive calls keepAlive every two minutes until it is stopped, and
 * scheduleSessionDestruction tears the session down after a minute unless it is cancelled.
 * destroySession does nothing while the player is casting; otherwise it clears the alert, hands
 * the session to the subclass and then nulls it. The mediaPlayer property must be set before any
 * of this runs.
 */
package be.talrovex.player.mediaplayer

import android.os.Handler
import android.view.View

import be.talrovex.player.BookmarkListener
import be.talrovex.player.chromecast.ChromecastWrapper
import be.talrovex.player.model.PlayerSession
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class AbstractSessionHandler : SessionHandler {
    override var playerSession: PlayerSession? = null
        set(value) {
            // This is true only on a change from non-null to null: clearing an already empty
            // session resets the flag to false, and so does setting any new session.
            isSessionDestroyed = value == null && field != null
            field = value
            // handleMaxSessionDuration reads mediaPlayer, so a non-null session must not be
            // assigned before mediaPlayer is set.
            if (value != null) {
                handleMaxSessionDuration()
            }
        }
    override var isSessionDestroyed: Boolean = false
    lateinit var mediaPlayer: AbstractMediaPlayer<View>
    /**
     * Handler() binds to the Looper of the constructing thread, so every runnable here runs on
     * that thread. After killKeepAlive nulls this handler, launchKeepAlive posts nothing.
     */
    private var keepAliveHandler: Handler? = Handler()
    private val keepAliveRunnable: Runnable = object : Runnable {
        override fun run() {
            // Each run sends keepAlive for the current session, if there is one, and re-posts
            // itself, so calls repeat every two minutes until stopKeepAlive clears the flag.
            if (keepAliveActive) {
                playerSession?.let { keepAlive(it) }
                launchKeepAlive()
            }
        }
    }
    private var keepAliveActive = false
    private var sessionExpiredAlertHandler: Handler = Handler()
    private var sessionExpiredAlertRunnable: Runnable = object : Runnable {
        override fun run() {
            showSessionExpiredAlert()
        }
    }
    private var destroySessionHandler: Handler = Handler()
    private var destroySessionRunnable: Runnable = object : Runnable {
        override fun run() {
            destroySession()
        }
    }

    abstract suspend override fun createSession(videoContent: VideoContent?): Boolean

    abstract override fun destroySession(playerSession: PlayerSession?)

    abstract override fun keepAlive(playerSession: PlayerSession)

    abstract override fun playNotification(playerSession: PlayerSession?)

    abstract override fun pauseNotification(playerSession: PlayerSession?)

    abstract override fun scrubbingNotification(
        previousTimeOffset: Long,
        timeOffset: Long,
        playerSession: PlayerSession?
    )

    abstract override fun handleExpiredDismiss()

    abstract override fun saveBookmark(videoContent: VideoContent?)

    override fun cancelScheduledSessionDestruction() {
        destroySessionHandler.removeCallbacks(destroySessionRunnable)
    }

    override fun destroySession() {
        val castHandler: ChromecastWrapper? = mediaPlayer.player.chromecastWrapper
        // While casting, nothing is torn down and the session stays set.
        if (castHandler == null || !castHandler.isCasting) {
            stopSessionTimer()
            // This runs before the null assignment so the subclass receives the live session; the
            // assignment then sets isSessionDestroyed to true.
            destroySession(playerSession)
            playerSession = null
        }
    }

    override fun killKeepAlive() {
        stopKeepAlive()
        keepAliveHandler = null
        destroySessionHandler.removeCallbacksAndMessages(null)
        keepAliveHandler?.removeCallbacksAndMessages(null)
        keepAliveHandler = null
    }

    override fun launchKeepAlive() {
        keepAliveActive = true
        // 2 * 60 * 1000 = 120000 ms, so the first keepAlive fires two minutes after launch.
        keepAliveHandler?.postDelayed(keepAliveRunnable, 2 * 60 * 1000)
    }

    override fun scheduleSessionDestruction() {
        // The delay is 60000 ms, and destroySession still skips teardown if casting has begun by
        // then.
        destroySessionHandler.postDelayed(destroySessionRunnable, 60 * 1000)
    }

    override fun stopKeepAlive() {
        keepAliveActive = false
        keepAliveHandler?.removeCallbacks(keepAliveRunnable)
    }

    override fun stopSessionTimer() {
        sessionExpiredAlertHandler.removeCallbacks(sessionExpiredAlertRunnable)
    }

    private fun handleMaxSessionDuration() {
        stopSessionTimer()
        // For non-linear content any pending expiry timer is cleared and none is started.
        if (mediaPlayer.currentVideoContent?.videoType != VideoType.LINEAR) {
            return
        }
        // A null maxDuration leaves the timer off. Otherwise startSessionTimer runs, and its Unit
        // result keeps the elvis branch from firing.
        playerSession?.maxDuration?.toLong()?.let {
            startSessionTimer()
        } ?: stopSessionTimer()
    }

    private fun shouldStartFromBookmark(videoContent: VideoContent, callback: BookmarkListener) {
        // Always starts from the bookmark.
        callback.shouldStartFromBookmark(true)
    }

    private fun showSessionExpiredAlert() {
        mediaPlayer.showSessionExpiredAlert()
    }

    private fun startSessionTimer() {
        val duration = playerSession?.maxDuration
        duration?.let {
            // maxDuration is used as a delay in milliseconds; for example, 1800000 shows the
            // expired alert after thirty minutes.
            sessionExpiredAlertHandler.postDelayed(sessionExpiredAlertRunnable, it.toLong())
        }
    }

    suspend override fun shouldStartFromBookmark(content: VideoContent) = suspendCancellableCoroutine<Boolean> {
        shouldStartFromBookmark(
            videoContent = content,
            callback = object : BookmarkListener {
                override fun shouldStartFromBookmark(shouldStartFromBookmark: Boolean) {
                    // The private overload calls the listener synchronously. The isActive check
                    // avoids resuming a continuation that has already been cancelled.
                    if (it.isActive) {
                        it.resume(shouldStartFromBookmark)
                    }
                }
            }
        )
    }
}
