/*
 * Contract for a player whose view has type V. It exposes the underlying Player, optional
 * controls, session, settings and rating handlers, the content list and the playback state. It
 * also accepts content to start, transport commands, seeking, muting and audio or subtitle track
 * choices. Through its parent interfaces it also receives remote-key events and lifecycle
 * callbacks.
 */
package be.talrovex.player.mediaplayer

import be.talrovex.player.AppRatingReporter
import be.talrovex.player.LifecycleCallbacks
import be.talrovex.player.PipListener
import be.talrovex.player.PlayerSettingsHandler
import be.talrovex.player.control.ControlFactory
import be.talrovex.player.model.VideoContent
import be.talrovex.player.player.OnCloseListener
import be.talrovex.player.player.OnErrorListener
import be.talrovex.player.player.OnProgressChangedListener
import be.talrovex.player.player.OnStateChangedListener
import be.talrovex.player.player.Player
import be.talrovex.player.player.PlayerState

interface MediaPlayer<V> : RemoteKeyActionCallback, LifecycleCallbacks {

    val view: V
    val player: Player<V>
    val controlFactory: ControlFactory<V>?
    val pipListener: PipListener?
    val userSessionHandler: UserSessionHandler
    val sessionHandler: SessionHandler?
    val state: PlayerState
    val currentVideoContent: VideoContent?
    val videoContents: MutableList<VideoContent>?
    val playerSettingsHandler: PlayerSettingsHandler?
    val appRatingReporter: AppRatingReporter?

    val currentTime: Long
    val duration: Long

    val isChromecastConnected: Boolean

    val audioTracks: List<String>
    val subtitleTracks: List<String>

    val currentAudioTrack: String?
    val currentSubtitleTrack: String?

    fun updateVideoContents(videoContents: List<VideoContent>, currentIndex: Int)

    fun start(videoContent: VideoContent, timeCode: Long? = null)

    /**
     * Each listener type has an add method and a matching remove method.
     */
    fun addOnCloseListener(listener: OnCloseListener)
    fun removeOnCloseListener(listener: OnCloseListener)
    fun addErrorListener(listener: OnErrorListener)
    fun removeErrorListener(listener: OnErrorListener)
    fun addOnStateChangedListener(listener: OnStateChangedListener)
    fun removeOnStateChangedListener(listener: OnStateChangedListener)
    fun addOnProgressChangedListener(listener: OnProgressChangedListener)
    fun removeOnProgressChangedListener(listener: OnProgressChangedListener)
    fun addAppRatingReporter(reporter: AppRatingReporter)
    fun removeAppRatingReporter(reporter: AppRatingReporter)

    /**
     * The transport commands take no arguments, while seekTo takes its position as a Long, the
     * same type as currentTime and duration.
     */
    fun play()
    fun pause()
    fun stop()
    fun restart()
    fun rewind()

    fun mute()
    fun unMute()

    fun seekTo(position: Long)
    fun release()

    fun selectAudioTrack(audioTrack: String)
    fun selectSubtitleTrack(textTrack: String)
    fun disableSubtitles()
}
