/*
 * Connects the device's Cast framework sessions to the player's Chromecast object behind the
 * ChromecastWrapper interface. One shared instance registers a session listener and a cast-state
 * listener on the shared CastContext when it is built. When the state turns CONNECTED and nothing
 * is casting, or when cast is called, startCast restarts the player's cast and waits for the
 * receiver to report playing before it fires onCastStarted and seeks. An ended session, or a
 * failed start or resume, stops and leaves the player's cast. Callers must set theoChromecast;
 * while it is null, cast calls do nothing and isCasting reads false.
 */
package be.talrovex.player.valsafen.chromecast

import android.content.Context

import androidx.mediarouter.app.MediaRouteButton

import be.talrovex.player.chromecast.ChromecastWrapper

import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.valsafen.android.api.cast.chromecast.Chromecast
import com.valsafen.android.api.cast.chromecast.PlayerCastState
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent

class TheoChromecastWrapper(private val appContext: Context) : ChromecastWrapper {

    var theoChromecast: Chromecast? = null
    private val castContext = CastContext.getSharedInstance(appContext)
    private val castingListener = CastingListener()
    /**
     * Called from the remote media callback once the receiver reports playing; by default it does
     * nothing.
     */
    var onCastStarted: () -> Unit = {}

    companion object {
        var instance: TheoChromecastWrapper? = null

        @JvmStatic
        fun getInstance(appContext: Context): TheoChromecastWrapper {
            if (instance == null) {
                instance = TheoChromecastWrapper(appContext)
            }
            return instance!!
        }
    }

    init {
        // The CastSession class filter limits which session events reach CastingListener.
        castContext.sessionManager.addSessionManagerListener(castingListener, CastSession::class.java)

        // Start casting automatically once a device is connected
        castContext.addCastStateListener(object : CastStateListener {
            override fun onCastStateChanged(i: Int) {
                // The isCasting guard stops a repeated CONNECTED report from restarting a cast
                // that is already running.
                if (i == CastState.CONNECTED && !isCasting) {
                    startCast()
                }
            }
        })
    }

    /**
     * Only an ended session and a failed start or resume act; the other callbacks are empty, so
     * suspending or resuming leaves the cast untouched.
     */
    inner class CastingListener : SessionManagerListener<CastSession> {
        override fun onSessionEnded(session: CastSession, i: Int) {
            endCast()
        }

        override fun onSessionStarted(session: CastSession, s: String) {
        }

        override fun onSessionStarting(session: CastSession) {
        }

        override fun onSessionSuspended(session: CastSession, i: Int) {
        }

        override fun onSessionResumed(session: CastSession, b: Boolean) {
        }

        override fun onSessionResumeFailed(session: CastSession, i: Int) {
            endCast()
        }

        override fun onSessionResuming(session: CastSession, s: String) {
        }

        override fun onSessionStartFailed(session: CastSession, i: Int) {
            endCast()
        }

        override fun onSessionEnding(session: CastSession) {
        }
    }

    override val isCasting: Boolean
        get() = theoChromecast?.isCasting ?: false

    private fun endCast() {
        theoChromecast?.stop()
        theoChromecast?.leave()
    }

    private fun startCast(position: Long? = null) {
        // Stopping before starting means each call restarts the player's cast from a stopped
        // state.
        theoChromecast?.stop()
        theoChromecast?.start()

        // Once the receiver is playing, notify, seek to the requested position and stop listening
        castContext.sessionManager.currentCastSession.remoteMediaClient.registerCallback(object : RemoteMediaClient.Callback() {
            override fun onStatusUpdated() {
                val castPlayer = castContext.sessionManager.currentCastSession.remoteMediaClient

                // Updates other than PLAYING, such as buffering or idle, are ignored, and the
                // callback stays registered until PLAYING arrives.
                if (castPlayer.playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                    onCastStarted()
                    // For example, cast(30000) seeks the receiver to 30000 ms once it plays;
                    // cast(null) skips the seek.
                    position?.let {
                        castContext.sessionManager.currentCastSession?.remoteMediaClient?.seek(
                            MediaSeekOptions.Builder().setPosition(position).build()
                        )
                    }

                    // Unregistering here means the notify and seek run once per startCast, on the
                    // first PLAYING status.
                    castContext.sessionManager.currentCastSession.remoteMediaClient.unregisterCallback(this)
                }
            }

        })
    }

    override val isConnected: Boolean
        get() = castContext.sessionManager.currentSession?.isConnected ?: false

    override val castState: ChromecastWrapper.State get() {
        // Maps the framework's integer cast state onto the wrapper's enum; any other value is
        // reported as NO_DEVICES_AVAILABLE.
        return when (castContext.castState) {
            CastState.NO_DEVICES_AVAILABLE -> ChromecastWrapper.State.NO_DEVICES_AVAILABLE
            CastState.NOT_CONNECTED -> ChromecastWrapper.State.NOT_CONNECTED
            CastState.CONNECTING -> ChromecastWrapper.State.CONNECTING
            CastState.CONNECTED -> ChromecastWrapper.State.CONNECTED
            else -> ChromecastWrapper.State.NO_DEVICES_AVAILABLE
        }
    }

    override fun bindCastButton(mediaRouteButton: MediaRouteButton) {
        // Lets the Cast framework wire the route button to its device discovery and selection.
        CastButtonFactory.setUpMediaRouteButton(appContext, mediaRouteButton)
    }

    override fun cast(position: Long?) {
        // The call is ignored while already casting, so the position applies only to a new cast.
        if (!isCasting) {
            startCast(position)
        }
    }

    private val playingEventEventListener =
        EventListener<CastStateChangeEvent> { event ->
            when (event?.state) {
                PlayerCastState.UNAVAILABLE -> {
                }

                PlayerCastState.AVAILABLE -> {
                }

                PlayerCastState.CONNECTING -> {
                }

                PlayerCastState.CONNECTED -> {
                }

                else -> {
                }
            }
        }
}
