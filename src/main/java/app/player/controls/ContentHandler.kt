/*
 * Declares what the player controls need from their host: seek step, restart and live flags, track
 * language mapping, a rail binder, session-expiry handling, and callback registration for
 * favorites, play/pause, focus and errors.
 */
package app.player.controls

import be.talrovex.cardrail.widget.RailItemBinder
import be.talrovex.player.mediaplayer.CompletionListenerWithBooleanResult
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.VideoContent

interface ContentHandler {
    fun setFavoriteListener(block: (Boolean, Boolean) -> Unit)

    /**
     * The default step is 10 seconds. PlayerControlView shows it on both step labels and converts
     * it to milliseconds for each rewind or forward click.
     */
    val seekSeconds: Long
        get() = 10

    fun restartContent(videoContent: VideoContent)

    val isPlayingLive: Boolean

    val isRestartEnabled: Boolean

    val languageMapping: HashMap<String, List<String>>

    val cardRailView: RailItemBinder

    val sessionExpiredTimeout: Int

    fun setPlaybackListeners(
        playPauseListener: (Boolean) -> Unit,
        focusListener: (() -> Unit) -> Unit,
    )

    fun setPlaybackStateListener(playPauseListener: (Boolean, () -> Unit) -> Unit)

    fun playContent(videoContent: VideoContent)

    fun setErrorListener(callback: (PlayerError) -> Unit)

    fun showSessionExpiredAlert(listener: CompletionListenerWithBooleanResult)
}
