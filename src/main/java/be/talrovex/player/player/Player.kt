/*
 * Contract for a video player. It exposes a view of type V, playback controls, position and
 * duration, subtitle and audio track selection, Chromecast wiring, and registration for progress,
 * state, language, close, error and rating callbacks. It extends LifecycleCallbacks so that a
 * player can follow its host's lifecycle. AbstractPlayer implements the listener bookkeeping and
 * state reporting and leaves view, playback and tracks to concrete players.
 */
package be.talrovex.player.player

import be.talrovex.player.AppRatingReporter
import be.talrovex.player.LifecycleCallbacks
import be.talrovex.player.PlayerSettingsHandler
import be.talrovex.player.chromecast.ChromecastWrapper
import be.talrovex.player.model.VideoContent

/**
 * V appears only as the type of view, so out V lets a Player with a specific view type stand in
 * for one typed with a supertype.
 */
interface Player<out V> : LifecycleCallbacks {
    val view: V

    val duration: Long

    val currentTime: Long

    val state: PlayerState

    var chromecastWrapper: ChromecastWrapper?

    fun initSettings(playerSettingsHandler: PlayerSettingsHandler)

    fun start(videoContent: VideoContent, sessionId: String, customerId: String)

    fun release()

    fun stop()

    fun pause()

    fun restart()

    fun seekFromTo(from: Long, to: Long)

    fun seekTo(position: Long)

    fun play()

    fun mute()

    fun unMute()

    /**
     * The default does nothing; AbstractPlayer overrides it to store the wrapper in
     * chromecastWrapper.
     */
    fun initChromecast(chromecastWrapper: ChromecastWrapper) {}

    val subtitlesTracks: List<String>

    val audioTracks: List<String>

    var currentAudioTrack: String?

    var currentSubtitlesTrack: String?

    fun disableSubtitles()

    fun selectAudioTrack(audioTrack: String)

    fun selectSubtitleTrack(textTrack: String)

    fun addAppRatingReporter(reporter: AppRatingReporter)

    fun removeAppRatingReporter(reporter: AppRatingReporter)

    fun addOnProgressChangedListener(listener: OnProgressChangedListener)

    fun removeOnProgressChangedListener(listener: OnProgressChangedListener)

    fun addOnStateChangedListener(listener: OnStateChangedListener)

    fun removeOnStateChangedListener(listener: OnStateChangedListener)

    fun addOnLanguageChangedListener(listener: OnLanguageChangedListener)

    fun removeOnLanguageChangedListener(listener: OnLanguageChangedListener)

    fun addOnCloseListener(listener: OnCloseListener)

    fun removeOnCloseListener(listener: OnCloseListener)

    fun addErrorListener(listener: OnErrorListener)

    fun removeErrorListener(listener: OnErrorListener)
}
