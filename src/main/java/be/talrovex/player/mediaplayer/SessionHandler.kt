/*
 * Contract for managing a playback session. It covers creating and destroying the session,
 * keep-alive calls, notifications for play, pause and scrubbing, bookmarks and expiry timing.
 * AbstractSessionHandler implements the timer and Handler parts, and initWithPlayer links a
 * handler to a player and an error callback.
 */
package be.talrovex.player.mediaplayer

import android.view.View

import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.PlayerSession
import be.talrovex.player.model.VideoContent

interface SessionHandler {
    var playerSession: PlayerSession?
    var isSessionDestroyed: Boolean

    /**
     * Suspends until creation finishes and returns its Boolean outcome.
     */
    suspend fun createSession(videoContent: VideoContent?): Boolean

    fun destroySession(playerSession: PlayerSession?)
    fun keepAlive(playerSession: PlayerSession)
    fun playNotification(playerSession: PlayerSession?)
    fun pauseNotification(playerSession: PlayerSession?)
    fun scrubbingNotification(previousTimeOffset: Long, timeOffset: Long, playerSession: PlayerSession?)
    fun handleExpiredDismiss()
    fun saveBookmark(videoContent: VideoContent?)

    suspend fun shouldStartFromBookmark(content: VideoContent): Boolean

    fun killKeepAlive()
    fun launchKeepAlive()
    fun stopKeepAlive()
    fun scheduleSessionDestruction()
    fun cancelScheduledSessionDestruction()
    fun stopSessionTimer()
    fun destroySession()

    fun initWithPlayer(onError: (error: PlayerError) -> Unit, mediaPlayer: AbstractMediaPlayer<View>)
}
