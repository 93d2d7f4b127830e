/*
 * Base control that subscribes to a MediaPlayer through four listener objects, each forwarding its
 * event to an overridable hook that does nothing by default. configure adds these listeners and
 * release removes the same instances, so release only detaches what configure attached.
 * Full-screen listeners are kept in an insertion-ordered set, but nothing here ever notifies them.
 */
package be.talrovex.player.control

import be.talrovex.player.VideoContentSelectionListener
import be.talrovex.player.mediaplayer.MediaPlayer
import be.talrovex.player.model.PlayerError
import be.talrovex.player.player.OnCloseListener
import be.talrovex.player.player.OnErrorListener
import be.talrovex.player.player.OnProgressChangedListener
import be.talrovex.player.player.OnStateChangedListener
import be.talrovex.player.player.PlayerState

abstract class AbstractControl<V>(final override val mediaPlayer: MediaPlayer<V>) : Control<V> {
    override var videoContentSelectionListener: VideoContentSelectionListener? = null
    /**
     * The selection starts at the first video.
     */
    override var currentIndex: Int = 0

    /**
     * A LinkedHashSet ignores a listener added twice and keeps insertion order.
     */
    private val onFullScreenChangedListeners = LinkedHashSet<OnFullScreenChangedListener>()

    /**
     * Held in fields so that release passes the same instances configure added; fresh lambdas
     * would not match on removal.
     */
    private val onStateChangedListener = object : OnStateChangedListener {
        override fun onStateChanged(state: PlayerState) = this@AbstractControl.onStateChanged(
                state
        )
    }
    private val onProgressChangedListener = object : OnProgressChangedListener {
        override fun onProgressChanged(percentage: Float, currentProgress: Long, duration: Long) =
            this@AbstractControl.onProgressChanged(
                    percentage, currentProgress, duration
            )
    }
    private val onErrorListener = object : OnErrorListener {
        override fun onError(error: PlayerError) = this@AbstractControl.onError(error)
    }
    private val onCloseListener = object : OnCloseListener {
        override fun onClose() = this@AbstractControl.onClose()
    }

    override fun configure() {
        mediaPlayer.addOnProgressChangedListener(onProgressChangedListener)
        mediaPlayer.addOnStateChangedListener(onStateChangedListener)
        mediaPlayer.addErrorListener(onErrorListener)
        mediaPlayer.addOnCloseListener(onCloseListener)
    }

    override fun release() {
        mediaPlayer.removeOnStateChangedListener(onStateChangedListener)
        mediaPlayer.removeOnProgressChangedListener(onProgressChangedListener)
        mediaPlayer.removeErrorListener(onErrorListener)
        mediaPlayer.removeOnCloseListener(onCloseListener)
    }

    protected open fun onError(error: PlayerError) {}

    protected open fun onStateChanged(state: PlayerState) {}

    protected open fun onProgressChanged(percentage: Float, currentProgress: Long, duration: Long) {}

    protected open fun onClose() {}

    override fun addOnFullScreenChangedListener(listener: OnFullScreenChangedListener) {
        onFullScreenChangedListeners.add(listener)
    }

    override fun removeOnFullScreenChangedListener(listener: OnFullScreenChangedListener) {
        onFullScreenChangedListeners.remove(listener)
    }
}
