/*
 * Wraps another Player so that pause, play and both seek calls first report to an optional
 * SessionHandler, using that handler's own playerSession, and then act on the wrapped player.
 * Every other member, including the listener, lifecycle and track members, forwards unchanged, and
 * properties are read live from the wrapped player rather than cached. With a null sessionHandler
 * the class only forwards calls. Seek values sent to the handler are divided by 1000 with integer
 * division, while the wrapped player gets the undivided value.
 */
package be.talrovex.player.mediaplayer

import android.view.View
import be.talrovex.player.AppRatingReporter
import be.talrovex.player.PlayerSettingsHandler
import be.talrovex.player.chromecast.ChromecastWrapper
import be.talrovex.player.model.VideoContent
import be.talrovex.player.player.OnCloseListener
import be.talrovex.player.player.OnErrorListener
import be.talrovex.player.player.OnLanguageChangedListener
import be.talrovex.player.player.OnProgressChangedListener
import be.talrovex.player.player.OnStateChangedListener
import be.talrovex.player.player.Player
import be.talrovex.player.player.PlayerState

class WrappedPlayer(player: Player<out View>, private val sessionHandler: SessionHandler?) : Player<View> {

    /**
     * The cast from Player<out View> lets members that take a View-typed value be called; generic
     * arguments are erased, so the cast does no runtime check.
     */
    val player: Player<View> = player as Player<View>

    override fun pause() {
        // The handler hears about the pause before the wrapped player acts; with no handler only
        // the forward happens.
        sessionHandler?.let{
            it.pauseNotification(it.playerSession)
        }
        player.pause()
    }

    override fun play() {
        sessionHandler?.let{
            it.playNotification(it.playerSession)
        }
        player.play()
    }

    override fun seekFromTo(from: Long, to: Long) {
        sessionHandler?.let {
            // Both ends are truncated by integer division, e.g. from 65400 and to 125999 are
            // reported as 65 and 125.
            it.scrubbingNotification(from / 1000, to / 1000, it.playerSession)
        }
        // Only the target reaches the wrapped player, and through seekTo rather than seekFromTo,
        // so the from value serves only the notification.
        player.seekTo(to)
    }

    override fun seekTo(position: Long) {
        sessionHandler?.let {
            // A plain seek is reported as a scrub starting and ending at the same point, e.g.
            // 42999 becomes 42 and 42.
            it.scrubbingNotification(position / 1000, position / 1000, it.playerSession)
        }
        player.seekTo(position)
    }

    override fun addAppRatingReporter(reporter: AppRatingReporter) {
        player.addAppRatingReporter(reporter)
    }

    override fun addErrorListener(listener: OnErrorListener) {
        player.addErrorListener(listener)
    }

    override fun addOnCloseListener(listener: OnCloseListener) {
        player.addOnCloseListener(listener)
    }

    override fun addOnLanguageChangedListener(listener: OnLanguageChangedListener) {
        player.addOnLanguageChangedListener(listener)
    }

    override fun addOnProgressChangedListener(listener: OnProgressChangedListener) {
        player.addOnProgressChangedListener(listener)
    }

    override fun addOnStateChangedListener(listener: OnStateChangedListener) {
        player.addOnStateChangedListener(listener)
    }

    override fun disableSubtitles() {
        player.disableSubtitles()
    }

    override val audioTracks: List<String>
        get() = player.audioTracks

    /**
     * The wrapper keeps no copy, so a set followed by a get returns whatever the wrapped player
     * holds.
     */
    override var chromecastWrapper: ChromecastWrapper?
        get() = player.chromecastWrapper
        set(wrapper) {
            player.chromecastWrapper = wrapper
        }

    override var currentAudioTrack: String?
        get() = player.currentAudioTrack
        set(s) {
            player.currentAudioTrack = s
        }


    override var currentSubtitlesTrack: String?
        get() = player.currentSubtitlesTrack
        set(s) {
            player.currentSubtitlesTrack = s
        }

    override val currentTime: Long
        get() = player.currentTime

    override val duration: Long
        get() = player.duration

    override val state: PlayerState
        get() = player.state

    override val subtitlesTracks: List<String>
        get() = player.subtitlesTracks

    override val view: View
        get() = player.view

    override fun initChromecast(chromecastWrapper: ChromecastWrapper) {
        player.initChromecast(chromecastWrapper)
    }

    override fun initSettings(playerSettingsHandler: PlayerSettingsHandler) {
        player.initSettings(playerSettingsHandler)
    }

    override fun mute() {
        player.mute()
    }

    override fun onPause() {
        player.onPause()
    }

    override fun onResume() {
        player.onResume()
    }

    override fun onStart() {
        player.onStart()
    }

    override fun onStop() {
        player.onStop()
    }

    override fun release() {
        player.release()
    }

    override fun removeAppRatingReporter(reporter: AppRatingReporter) {
        player.removeAppRatingReporter(reporter)
    }

    override fun removeErrorListener(listener: OnErrorListener) {
        player.removeErrorListener(listener)
    }

    override fun removeOnCloseListener(listener: OnCloseListener) {
        player.removeOnCloseListener(listener)
    }

    override fun removeOnLanguageChangedListener(listener: OnLanguageChangedListener) {
        player.removeOnLanguageChangedListener(listener)
    }

    override fun removeOnProgressChangedListener(listener: OnProgressChangedListener) {
        player.removeOnProgressChangedListener(listener)
    }

    override fun removeOnStateChangedListener(listener: OnStateChangedListener) {
        player.removeOnStateChangedListener(listener)
    }

    override fun restart() {
        player.restart()
    }

    override fun selectAudioTrack(audioTrack: String) {
        player.selectAudioTrack(audioTrack)
    }

    override fun selectSubtitleTrack(textTrack: String) {
        player.selectSubtitleTrack(textTrack)
    }

    /**
     * Unlike play and pause, starting content sends nothing to the sessionHandler.
     */
    override fun start(videoContent: VideoContent, sessionId: String, customerId: String) {
        player.start(videoContent, sessionId, customerId)
    }

    override fun stop() {
        player.stop()
    }

    override fun unMute() {
        player.unMute()
    }
}
