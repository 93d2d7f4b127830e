/*
 * Base player that turns state changes into progress ticks and listener callbacks, and leaves
 * playback, view and tracks to subclasses. Subclasses assign internalState, and its setter acts
 * only on a real change: it starts or stops a Handler tick loop, posts the new state to state
 * listeners and calls the app rating reporters. Each tick asks progressNotifier for progress,
 * which by default computes a fraction from currentTime and duration and passes it through
 * notifyProgressChanged. Subclasses fire close and error callbacks through the protected helpers,
 * and reach language listeners through their protected set.
 */
package be.talrovex.player.player

import android.os.Handler
import android.os.Message
import be.talrovex.player.AppRatingReporter
import be.talrovex.player.chromecast.ChromecastWrapper
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.VideoContent

abstract class AbstractPlayer<V> : Player<V> {

    companion object {
        /**
         * The only message kind the progress Handler queues; ProgressCallback handles no other
         * what value.
         */
        private const val MSG_UPDATE_PROGRESS = 1
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the player, so every
     * tick runs on that thread.
     */
    private val progressHandler = Handler(ProgressCallback())

    /**
     * These are LinkedHashSets: adding the same listener twice keeps one entry, and callbacks run
     * in registration order.
     */
    private val onProgressChangedListeners = mutableSetOf<OnProgressChangedListener>()
    private val onStateChangedListeners = mutableSetOf<OnStateChangedListener>()
    protected val onLanguageChangedListeners = mutableSetOf<OnLanguageChangedListener>()
    private val onErrorListeners = mutableSetOf<OnErrorListener>()
    private val appRatingReporters = mutableSetOf<AppRatingReporter>()
    private val onCloseListeners = mutableSetOf<OnCloseListener>()

    override var chromecastWrapper: ChromecastWrapper? = null

    protected var customerId: String? = null


    /**
     * Source of one progress tick; a subclass can override progressNotifier to report progress its
     * own way.
     */
    interface ProgressNotifier {
        fun notifyProgress()
    }

    var videoContent: VideoContent? = null
        protected set

    override val state: PlayerState
        get() = internalState

    /**
     * PLAYING starts the tick loop and PAUSED, STOPPED and COMPLETED cancel it. Every other state,
     * including BUFFERING, SEEKING and ERROR, leaves the loop as it was.
     */
    private fun handleStateChanged(state: PlayerState) {
        when (state) {
            PlayerState.PAUSED -> cancelProgressHandler()
            PlayerState.STOPPED -> cancelProgressHandler()
            PlayerState.COMPLETED -> {
                cancelProgressHandler()
            }
            PlayerState.PLAYING -> startProgressHandler()
            else -> {
            }
        }
    }

    /**
     * Reporters hear only PLAYING, PAUSED, STOPPED and ERROR, so COMPLETED and the other states
     * are not reported.
     */
    private fun notifyAppRatingReporter(state: PlayerState) {
        appRatingReporters.forEach {
            when (state) {
                PlayerState.PLAYING -> it.onVideoPlay()
                PlayerState.PAUSED -> it.onVideoPause()
                PlayerState.STOPPED -> it.onVideoStop()
                PlayerState.ERROR -> it.onErrorDuringWatching()
                else -> {
                }
            }
        }
    }

    override fun addAppRatingReporter(reporter: AppRatingReporter) {
        appRatingReporters.add(reporter)
    }

    override fun removeAppRatingReporter(reporter: AppRatingReporter) {
        appRatingReporters.remove(reporter)
    }

    /**
     * Setting a new state notifies the progress handler, the state listeners and the app rating reporters.
     */
    protected var internalState: PlayerState = PlayerState.NONE
        set(value) {
            // Assigning the current value again does nothing, so a repeated PLAYING neither
            // restarts the ticks nor notifies anyone. State listeners are only posted here, so the
            // rating reporters actually run before them.
            if (field != value) {
                field = value
                handleStateChanged(value)
                notifyStateChanged(value)
                notifyAppRatingReporter(value)
            }
        }

    /**
     * These lifecycle hooks only forward to the inherited defaults and leave the tick loop alone.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    /*
    AddOnProgressChangedListener, RemoveOnProgressChangedListener
     */

    override fun addOnProgressChangedListener(listener: OnProgressChangedListener) {
        onProgressChangedListeners.add(listener)
    }

    override fun removeOnProgressChangedListener(listener: OnProgressChangedListener) {
        onProgressChangedListeners.remove(listener)
    }

    /**
     * Notification of onStateChanged
     */

    override fun addOnStateChangedListener(listener: OnStateChangedListener) {
        onStateChangedListeners.add(listener)
    }

    override fun removeOnStateChangedListener(listener: OnStateChangedListener) {
        onStateChangedListeners.remove(listener)
    }

    override fun addOnLanguageChangedListener(listener: OnLanguageChangedListener) {
        onLanguageChangedListeners.add(listener)
    }

    override fun removeOnLanguageChangedListener(listener: OnLanguageChangedListener) {
        onLanguageChangedListeners.remove(listener)
    }

    /**
     * Notification of a change of state
     */
    private fun notifyStateChanged(state: PlayerState) {
        // Each callback goes through a new Handler on the calling thread's Looper. Listeners
        // therefore run after the setter returns, and each gets the state captured at that moment
        // even if the state has changed since.
        onStateChangedListeners.forEach {
            Handler().post { it.onStateChanged(state) }
        }
    }

    /**
     * The tick callback checks this after each notify, so a cancel made during a tick stops the
     * loop.
     */
    private var progressRunning = false

    private fun startProgressHandler() {
        progressRunning = true
        // Removing first keeps at most one tick queued, and the first tick then runs without the
        // one-second delay.
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS)
        progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS)
    }

    protected fun cancelProgressHandler() {
        progressRunning = false
        // A tick already running still finishes, but it does not re-queue because progressRunning
        // is now false.
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS)
    }

    override fun initChromecast(chromecastWrapper: ChromecastWrapper) {
        this.chromecastWrapper = chromecastWrapper
    }

    /**
     * Seeks to position 0 and then calls play(); both are left to the subclass.
     */
    override fun restart() {
        seekTo(0)
        play()
    }

    override fun seekFromTo(from: Long, to: Long) {
        // The from position is ignored.
        seekTo(to)
    }


    inner class ProgressCallback : Handler.Callback {

        /**
         * Returns true for the tick message so the Handler treats it as handled, and false for
         * anything else.
         */
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_UPDATE_PROGRESS) {
                try {
                    // Any exception from the notifier stops the ticks instead of reaching the
                    // Looper, and the re-queue check below then sees progressRunning as false.
                    progressNotifier.notifyProgress()
                } catch (e: Exception) {
                    cancelProgressHandler()
                }
                // Re-queues itself every 1000 ms, giving one progress callback per second while
                // the ticks have not been cancelled.
                if (progressRunning && !progressHandler.hasMessages(MSG_UPDATE_PROGRESS)) {
                    // If the notifier restarted the ticks, startProgressHandler has already queued
                    // a tick, and the hasMessages check keeps the loop from doubling.
                    progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000)
                }
                return true
            }
            return false
        }
    }

    /**
     * Public so that custom notifiers can push progress; it calls listeners synchronously.
     */
    fun notifyProgressChanged(
        percentage: Float,
        currentProgress: Long,
        duration: Long
    ) {
        onProgressChangedListeners.forEach {
            it.onProgressChanged(
                percentage,
                currentProgress,
                duration
            )
        }
    }

    /**
     * Reads currentTime and duration on every tick. For example, currentTime 30000 and duration
     * 120000 give 30f / 120f = 0.25. A zero duration makes the float division produce NaN or
     * Infinity instead of an exception, so the ticks keep running.
     */
    private val defaultProgressNotifier = object : ProgressNotifier {
        override fun notifyProgress() {
            notifyProgressChanged(
                currentTime / 1000f / (duration / 1000f),
                currentTime,
                duration
            )
        }
    }

    /**
     * Declared after defaultProgressNotifier so that object already exists when this initialiser
     * runs.
     */
    protected open val progressNotifier: ProgressNotifier = defaultProgressNotifier

    /**
     * Close listeners
     */

    override fun addOnCloseListener(listener: OnCloseListener) {
        onCloseListeners.add(listener)
    }

    override fun removeOnCloseListener(listener: OnCloseListener) {
        onCloseListeners.remove(listener)
    }

    protected fun notifyClose() {
        // Runs synchronously for every close listener; only subclasses can trigger it.
        onCloseListeners.forEach {
            it.onClose()
        }
    }

    /**
     * Error listeners
     */
    override fun addErrorListener(listener: OnErrorListener) {
        onErrorListeners.add(listener)
    }

    override fun removeErrorListener(listener: OnErrorListener) {
        onErrorListeners.remove(listener)
    }

    protected fun notifyError(error: PlayerError) {
        // The error is delivered synchronously and internalState is left unchanged, so rating
        // reporters hear of an error only when a subclass sets ERROR.
        onErrorListeners.forEach {
            it.onError(error)
        }
    }

    override fun disableSubtitles() {
        // Only assigns an empty string to the property; any playback effect comes from the
        // subclass setter.
        currentSubtitlesTrack = ""
    }

    override fun selectAudioTrack(audioTrack: String) {
        // The select methods only assign the track property and notify no language listener.
        currentAudioTrack = audioTrack
    }

    override fun selectSubtitleTrack(textTrack: String) {
        currentSubtitlesTrack = textTrack
    }
}
