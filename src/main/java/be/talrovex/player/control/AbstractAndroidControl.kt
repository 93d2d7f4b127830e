/*
 * Android view layer over AbstractControl. configure wires the click and seek bar listeners to the
 * media player, then the player's state and progress callbacks toggle the loading, main, error and
 * locked layouts and move the progress bar. The bar has a fixed 10000-step range that is scaled
 * onto the media duration. While the user drags, seekBarTracking stops player progress from moving
 * the bar, and the seek is sent only when the touch ends. Subclasses supply the views and the text
 * and play/pause button updates.
 */
package be.talrovex.player.control

import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.mediarouter.app.MediaRouteButton
import be.talrovex.player.mediaplayer.MediaPlayer
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.talrovex.player.player.PlayerState
import java.util.concurrent.TimeUnit

abstract class AbstractAndroidControl(mediaPlayer: MediaPlayer<View>) : AbstractControl<View>(mediaPlayer) {
    open val castButton: MediaRouteButton? = null
    // Mutes the player while the user scrubs through paused content
    var seekingWithPausedContent: Boolean = false
        set(seekingWithPausedContent) {
            // The player is muted or unmuted only when the value actually changes, so setting the
            // same value again calls neither.
            if (field != seekingWithPausedContent) {
                if (seekingWithPausedContent) mediaPlayer.mute() else mediaPlayer.unMute()
            }
            field = seekingWithPausedContent
        }
    abstract val closeView: View?
    abstract val playPauseView: View?
    abstract val restartView: View?
    abstract val rewindView: View?
    abstract val audioSubsButton: View?
    abstract val audioSubsSelectionView: View
    abstract val loadingView: View?
    abstract val progressBar: ProgressBar?
    abstract val startTime: View
    abstract val stbView: View?
    abstract val watchingTime: View
    open val lockedLayout: View? = null
    open val unlockButton: View? = null
    open val mainControlsLayout: View? = null
    open val errorLayout: View? = null

    /**
     * True from touch start until stopTrackingTouch gets a non-null bar; while true,
     * onProgressChanged leaves the bar and text alone.
     */
    private var seekBarTracking: Boolean = false

    // Maps the seek bar position onto the media duration
    private fun getCurrentTimeCode(seekBar: SeekBar): Long =
        (seekBar.progress.toDouble() / seekBar.max * mediaPlayer.duration).toLong()

    /**
     * Falls back to the first item when currentIndex is out of range; first() throws if
     * videoContents is empty.
     */
    open val currentVideoContent: VideoContent
        get() = videoContents.getOrNull(currentIndex) ?: videoContents.first()

    override fun configure() {
        super.configure()

        // Jumps back 10 seconds (10000 ms) from the current time.
        rewindView?.setOnClickListener { mediaPlayer.seekTo(mediaPlayer.currentTime - TimeUnit.SECONDS.toMillis(10)) }

        restartView?.setOnClickListener { onRestartClicked() }

        playPauseView?.setOnClickListener {
            // Taps on play/pause do nothing for LINEAR content.
            if (currentVideoContent.videoType != VideoType.LINEAR) {
                if (mediaPlayer.state == PlayerState.PLAYING) mediaPlayer.pause() else mediaPlayer.play()
            }
        }

        // With max 10000, progress 2500 on a 600000 ms video maps to 2500 / 10000 × 600000 =
        // 150000 ms in getCurrentTimeCode.
        progressBar?.max = 10000
        (progressBar as? SeekBar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The OR keeps the flag true once set, even after the player leaves PAUSED; this
                // class never sets it back to false.
                seekingWithPausedContent = mediaPlayer.state == PlayerState.PAUSED || seekingWithPausedContent
                // Bar updates made by onProgressChanged also reach this listener, but with
                // fromUser false, so only drags refresh the text here.
                if (fromUser && seekBar != null) updateProgressText(
                        getCurrentTimeCode(seekBar),
                        mediaPlayer.duration
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekBarTracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                stopTrackingTouch(seekBar)
            }
        })
    }

    /**
     * The seek is sent only here, at touch end; with a null bar, tracking stays true and player
     * progress keeps being ignored.
     */
    fun stopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar != null) {
            val currentTimeCode = getCurrentTimeCode(seekBar)
            mediaPlayer.seekTo(currentTimeCode)

            seekBarTracking = false
        }
    }

    private fun onRestartClicked() {
        // LINEAR with restart content starts a restart, RESTART content ends it, and other
        // restartable content restarts from the beginning.
        if (currentVideoContent.isRestartable || currentVideoContent.videoType == VideoType.RESTART) {
            when {
                currentVideoContent.videoType == VideoType.LINEAR &&
                        currentVideoContent.restartContent != null -> videoContentSelectionListener?.startRestart(
                        currentVideoContent
                )
                currentVideoContent.videoType == VideoType.RESTART -> videoContentSelectionListener?.endRestart(
                        currentVideoContent
                )
                else -> mediaPlayer.restart()
            }
            // Read after the listener call, so the button is mirrored whenever the current content
            // is of RESTART type.
            restartView?.scaleX = if (currentVideoContent.videoType == VideoType.RESTART) -1f else 1f
        }
    }

    override fun onProgressChanged(percentage: Float, currentProgress: Long, duration: Long) {
        super.onProgressChanged(percentage, currentProgress, duration)

        if (!seekBarTracking) {
            // A percentage of 0.25 with max 10000 sets progress 2500.
            progressBar?.progress = (percentage * (progressBar?.max ?: 0)).toInt()

            updateProgressText(currentProgress, duration)
        }
    }

    override fun onStateChanged(state: PlayerState) {
        super.onStateChanged(state)

        when (state) {
            PlayerState.PREPARED -> {  // Called when media is ready to play
                loadingView?.visibility = View.GONE
                mainControlsLayout?.visibility = View.VISIBLE
                lockedLayout?.visibility = View.GONE
                unlockButton?.visibility = View.GONE

                // indexOf gives -1 when the current track is not in the list.
                val audioTracks = mediaPlayer.audioTracks
                onAudioTracksAvailable(audioTracks, audioTracks.indexOf(mediaPlayer.currentAudioTrack))

                val subtitleTracks = mediaPlayer.subtitleTracks
                onSubtitlesTracksAvailable(
                        subtitleTracks,
                        subtitleTracks.indexOf(mediaPlayer.currentSubtitleTrack)
                )
            }
            PlayerState.PLAYING -> {
                updatePlayPauseButton(true)
                loadingView?.visibility = View.GONE
                mainControlsLayout?.visibility = View.VISIBLE
                errorLayout?.visibility = View.GONE
                lockedLayout?.visibility = View.GONE
                unlockButton?.visibility = View.GONE
            }
            PlayerState.PAUSED -> updatePlayPauseButton(false)
            PlayerState.PREPARING, PlayerState.BUFFERING -> {
                loadingView?.visibility = View.VISIBLE
                mainControlsLayout?.visibility = View.GONE
                lockedLayout?.visibility = View.GONE
                unlockButton?.visibility = View.GONE
            }
            PlayerState.ERROR -> {
                loadingView?.visibility = View.GONE
                mainControlsLayout?.visibility = View.GONE
                lockedLayout?.visibility = View.GONE
                unlockButton?.visibility = View.GONE
                errorLayout?.visibility = View.VISIBLE
            }
            PlayerState.LOCKED -> {
                loadingView?.visibility = View.GONE
                mainControlsLayout?.visibility = View.GONE
                errorLayout?.visibility = View.GONE
                lockedLayout?.visibility = View.VISIBLE
                // Unlike the other branches, LOCKED hides the audio/subtitles button and leaves
                // unlockButton's visibility unchanged.
                audioSubsButton?.visibility = View.GONE
            }
            else -> {}
        }

        // Runs after the when, so while a cast session is connected it overrides any branch that
        // showed the main controls.
        if (mediaPlayer.isChromecastConnected) {
            mainControlsLayout?.visibility = View.GONE
        }
    }

    /**
     * No-op by default; the index can be -1 when the current track is absent from the list.
     */
    protected open fun onAudioTracksAvailable(audioTracks: List<String>, currentAudioTrackIndex: Int?) {}

    protected open fun onSubtitlesTracksAvailable(audioTracks: List<String>, currentSubtitlesTrackIndex: Int?) {}

    abstract fun updateProgressText(currentProgress: Long, duration: Long)

    abstract fun updatePlayPauseButton(isPlaying: Boolean)
}
