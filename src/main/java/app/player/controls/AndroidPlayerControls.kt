/*
 * Builds and drives the on-screen video player controls on Android: it inflates the control
 * layout, connects overlay taps and vertical swipes to showing or hiding the controls and a bottom
 * channel rail, and keeps the buttons, times, seek bar and channel info in step with the current
 * VideoContent and PlayerState. A Handler-posted hideRunnable hides the controls after
 * controlsTimeout; most show paths cancel it and post it again. Player and content callbacks
 * registered through ContentHandler feed error, lock and set-top-box events into onStateChanged
 * and the locked-layout listener. configure must run after construction, before the controls are
 * used.
 */
package app.player.controls

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.mediarouter.app.MediaRouteButton
import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations as ViewUtils
import app.config.visibility.VisibilityListener
import app.config.visibility.addVisibilityListener
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.widget.PlayerRailView
import be.talrovex.control.mobile.playbackOptions.BaseTrackSelectionView
import be.talrovex.control.mobile.playbackOptions.listener.PlaybackMenuListener
import be.talrovex.player.PipListener
import be.talrovex.player.control.AbstractAndroidControl
import be.talrovex.player.mediaplayer.CompletionListenerWithBooleanResult
import be.talrovex.player.mediaplayer.MediaPlayer
import be.talrovex.player.mediaplayer.RemoteAction
import be.talrovex.player.mediaplayer.RemoteKey
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.talrovex.player.player.PlayerState
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Acts both as the player control and as the touch listener for the overlay view; every view below
 * is looked up lazily from rootView, so none of them can be touched before the init block has
 * inflated the layout.
 */
open class AndroidPlayerControls(
        private val activity: Activity,
        mediaPlayer: MediaPlayer<View>,
        private val pipListener: PipListener?,
        private val stbHandler: PlaybackToggles?,
        private val contentHandler: ContentHandler
) : AbstractAndroidControl(mediaPlayer), View.OnTouchListener {
    /**
     * Replaced in place by updateVideoContents rather than reassigned; currentIndex selects the
     * entry treated as current content.
     */
    override val videoContents: MutableList<VideoContent> = mutableListOf()
    override var currentIndex = 0
    /**
     * The content whose times and details were last pushed to the views; compared with
     * currentVideoContent to skip needless refreshes.
     */
    open var shownVideoContent: VideoContent? = null
    @SuppressLint("InflateParams")
    private var rootView: ViewGroup
    /**
     * Formats end dates as 24-hour hours and minutes in the device locale, for example 21:45.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Milliseconds the controls stay visible before hideRunnable fires.
     */
    open val controlsTimeout = 5000L
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so hideRunnable runs
     * on that thread.
     */
    protected val handler = Handler()

    /**
     * Controls are only auto-hidden when no unlock prompt is showing and playback is not paused;
     * otherwise only the rail is closed and the controls are put back to visible.
     */
    protected val hideRunnable = Runnable {
        if (unlockButton.visibility != View.VISIBLE && mediaPlayer.state != PlayerState.PAUSED) {
            hidePlayerRail(0L, true)
            hideControls()
        } else {
            hidePlayerRail(0L, false)
        }
    }

    /**
     * Holds the state from the previous onStateChanged call until the end of that method, where it
     * is replaced.
     */
    protected var playerState = PlayerState.NONE
        private set

    /**
     * A `as` cast throws if the id is missing from the layout; views that may be absent use `as?`
     * or a nullable type instead.
     */
    override val loadingView: LottieAnimationView by lazy { getView().findViewById<View>(R.id.progress) as LottieAnimationView }
    override val progressBar: SeekBar by lazy { getView().findViewById<View>(R.id.seek_bar) as SeekBar }
    override val playPauseView: ImageView by lazy { getView().findViewById<View>(R.id.pause_button) as ImageView }
    override val restartView: ImageView by lazy { getView().findViewById<View>(R.id.restart) as ImageView }
    override val rewindView: FrameLayout by lazy { getView().findViewById<View>(R.id.previous_button) as FrameLayout }
    open val forwardButton: FrameLayout by lazy { getView().findViewById<View>(R.id.forward_button) as FrameLayout }
    override val stbView: ImageView? by lazy { getView().findViewById<View>(R.id.stb_button) as ImageView? }
    override val closeView: ImageView? by lazy { getView().findViewById<View>(R.id.close_button) as ImageView? }
    override val startTime: TextView by lazy { getView().findViewById<View>(R.id.start_time) as TextView }
    override val watchingTime: TextView by lazy { getView().findViewById<View>(R.id.watching_time) as TextView }
    override val audioSubsButton: ImageView by lazy { getView().findViewById<View>(R.id.subtitle_button) as ImageView }
    override val audioSubsSelectionView: BaseTrackSelectionView by lazy { getView().findViewById<View>(R.id.audio_subs_view) as BaseTrackSelectionView }

    override val castButton: MediaRouteButton by lazy { getView().findViewById<View>(R.id.cast_button) as MediaRouteButton }
    override val lockedLayout: View by lazy { getView().findViewById<View>(R.id.unlock_layout) as View }
    override val mainControlsLayout: View? by lazy { getView().findViewById<View>(R.id.main_controls_layout) }
    private val topBar: View? by lazy { getView().findViewById<View>(R.id.top_bar_control) }
    private val bottomBar: View? by lazy { getView().findViewById<View>(R.id.bottom_bar_control) }
    private val overlayView: View by lazy { getView().findViewById<View>(R.id.overlay_view) as View }
    protected val controlsView: View by lazy { getView().findViewById<View>(R.id.controls_view) as View }
    protected val playerGradient: View? by lazy { getView().findViewById<View>(R.id.player_gradient) as? View }
    protected val forwardStepText: TextView by lazy { getView().findViewById<View>(R.id.forward_step_size_text) as TextView }
    protected val previousStepText: TextView by lazy { getView().findViewById<View>(R.id.previous_step_size_text) as TextView }
    protected val titleText: TextView by lazy { getView().findViewById<View>(R.id.title) as TextView }
    protected val metadataText: TextView by lazy { getView().findViewById<View>(R.id.metadata) as TextView }
    private val subtitleSeparator: View? by lazy { getView().findViewById<View>(R.id.subtitle_separator) }
    protected val channelLayout: View by lazy { getView().findViewById<View>(R.id.channel_layout) as View }
    protected val channelFavoriteIcon: ImageView by lazy { getView().findViewById<View>(R.id.channel_favorite_icon) as ImageView }
    protected val channelNumberText: TextView by lazy { getView().findViewById<View>(R.id.channel_number) as TextView }
    protected val channelIcon: ImageView by lazy { getView().findViewById<View>(R.id.channel_icon) as ImageView }
    private val layoutSeek: LinearLayout by lazy { getView().findViewById<View>(R.id.layoutSeek) as LinearLayout }
    override val errorLayout: ViewGroup by lazy { getView().findViewById<View>(R.id.error_layout) as ViewGroup }
    private val errorTitle: TextView by lazy { getView().findViewById<View>(R.id.error_title) as TextView }
    private val errorMessage: TextView by lazy { getView().findViewById<View>(R.id.error_message) as TextView }
    override val unlockButton: TextView by lazy { getView().findViewById<View>(R.id.unlock_button) as TextView }
    private val unlockText: TextView by lazy { getView().findViewById<View>(R.id.unlock_text) as TextView }
    val lockedBackground: ImageView by lazy { getView().findViewById<View>(R.id.locked_background) as ImageView }
    private val bottomRail: PlayerRailView? by lazy { getView().findViewById<View>(R.id.player_bottom_rail) as? PlayerRailView }

    /**
     * Returns the layout inflated in init; all lazy view lookups go through here.
     */
    override fun getView(): ViewGroup {
        return rootView
    }


    init {
        // Inflated with a null parent, so the caller is responsible for attaching the returned
        // view.
        rootView = LayoutInflater.from(activity).inflate(R.layout.controller_layout, null) as ViewGroup
    }

    /**
     * Order matters: the overlay listener and rail must be wired before updateControls and
     * showControls change visibility, and the rail gets the same gestureListener so swipes on it
     * behave like swipes on the overlay.
     */
    override fun configure() {
        super.configure()
        overlayView.setOnTouchListener(this)
         bottomRail?.initialize(contentHandler.cardRailView,gestureListener)
         setupPlayerCallbacks()
         updateControls()
         showControls()
    }

    /**
     * Only redraws the controls when update is true, letting callers batch index changes.
     */
    override fun setCurrentIndex(i: Int, update: Boolean) {
        currentIndex = i
        if (update) updateControls()
    }
    /**
     * Declared before gestureDetector, which reads it during construction; thresholds are in
     * pixels.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        private val verticalThreshold = 50
        private val horizontalThreshold = 100
        // Returning true claims the gesture so later events reach scroll and tap callbacks.
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }


        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            e?.let {
                // Taps are ignored while the track menu is open or the unlock button is shown, so
                // those screens cannot be dismissed by tapping the video.
                if (audioSubsSelectionView.isShown || unlockButton.visibility == View.VISIBLE)
                    return true
                if (controlsView.visibility != View.GONE) {
                    hidePlayerRail(0L, true)
                    hideControls()
                } else {
                    showControls()
                }
            }
            return true
        }

        // Mostly vertical swipes open or close the channel rail
        override fun onScroll(
                startEvent: MotionEvent?,
                event: MotionEvent?,
                dX: Float,
                dY: Float
        ): Boolean {
            // dX and dY are the previous position minus the current one, so positive dY is an
            // upward finger move: dX 30 and dY 60 opens the rail, dY -60 closes it; dX 150, or a
            // device with no rail channels, falls through and only restarts the hide timer.
            if (dX >= -horizontalThreshold && dX <= horizontalThreshold) {
                val rail = bottomRail
                if (rail != null && rail.hasChannels()) {
                    if (dY >= verticalThreshold) {
                        showPlayerRail()
                        return true
                    }
                    if (dY <= -verticalThreshold) {
                        hidePlayerRail()
                        return true
                    }
                }
            }
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, controlsTimeout)
            return false
        }
    }
    /**
     * Returns whatever the detector reports; onDown returning true keeps the overlay receiving the
     * rest of each gesture.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
    private val gestureDetector = GestureDetectorCompat(activity, gestureListener)


    fun setRailSections(sections: List<RailSection>, defaultTitle: String?) {
        // Cast devices never get rail sections.
        if (DeviceUtils.isCastDevice())return
        bottomRail?.setSections(sections,defaultTitle)
    }


    open fun hideControls() {
        // Switches the window to immersive fullscreen, hiding the status and navigation bars.
        activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        // Children are reset to visible while their container is hidden, so the next showControls
        // reveals them without another pass.
        applyControlsVisibility(View.VISIBLE)
        controlsView.visibility = View.GONE
        playerGradient?.visibility = View.GONE
        bottomRail?.visibility = View.GONE
    }

    /**
     * Closes the rail over duration milliseconds and, once closed, restores channel info, bottom
     * bar and play/pause from the locked state and content type; controlsOnly skips restoring the
     * remaining controls, which the hide path needs because it is hiding them anyway.
     */
    fun hidePlayerRail(duration: Long=1000, controlsOnly: Boolean = false) {
        bottomRail?.close(duration){
            channelLayout.visibility = if (playerState != PlayerState.LOCKED && currentVideoContent.isLinearOrRestart) View.VISIBLE else View.GONE
            bottomBar?.visibility = if (playerState == PlayerState.LOCKED) View.GONE else View.VISIBLE
            playPauseView.visibility = if (playerState != PlayerState.LOCKED && currentVideoContent.videoType != VideoType.LINEAR) View.VISIBLE else View.GONE
            if (!controlsOnly) {
                applyControlsVisibility(View.VISIBLE)
            }
        }
    }
    /**
     * After the rail opens, the hide timer restarts and the controls become INVISIBLE, keeping
     * their layout space but not drawing over the rail.
     */
    fun showPlayerRail(duration: Long=1000){
            bottomRail?.open(duration) {
                handler.removeCallbacks(hideRunnable)
                handler.postDelayed(hideRunnable, controlsTimeout)
                applyControlsVisibility(View.INVISIBLE)
            }
    }

    /**
     * Ties the lock screen to the controls: when the locked layout appears only the controls
     * container, unlock text and close button stay visible; when it goes away the normal controls
     * and rail return with the rail closed immediately.
     */
    open fun setupLockedLayoutListener() {
        lockedLayout.addVisibilityListener(object : VisibilityListener {
            override fun onVisibilityChange(visibility: Int) {
                if (visibility == View.VISIBLE) {
                    hideControls()
                    ViewUtils.show(controlsView)
                    applyControlsVisibility(View.GONE)
                    bottomRail?.let { ViewUtils.hide(it) }
                    ViewUtils.show(unlockText)
                    closeView?.let { ViewUtils.show(it) }
                } else {
                    showControls()
                    bottomRail?.let { ViewUtils.show(it) }
                    hidePlayerRail(0L)
                }
                // The locked background follows the locked layout exactly, including GONE or
                // INVISIBLE.
                lockedBackground.visibility = visibility
            }
        })
    }

    /**
     * Shows the controls with the default timeout.
     */
    protected fun showControls() {
        showControlsWithTimeout(controlsTimeout)
    }

    /**
     * Does nothing in picture-in-picture or while the rail is open; otherwise reports the shown
     * content, shows the bars and restarts the hide timer with hideTimeout.
     */
    open fun showControlsWithTimeout(hideTimeout: Long) {
        if (pipListener?.isInPipMode() == true) return
        if(PlayerRailView.state==PlayerRailView.RailState.OPENED)return
        reportCurrentContent()
        ViewUtils.show(controlsView)
        playerGradient?.let { ViewUtils.show(it) }
        bottomRail?.let { ViewUtils.show(it) }
        bottomBar?.let { ViewUtils.show(it) }
        updateAudioSubsButton()
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, hideTimeout)
    }

    /**
     * Central visibility rule for the sub-controls: main controls stay hidden while the locked
     * layout is visible, channel info only appears for linear or restart content outside the
     * LOCKED state, and the bottom bar never shows while LOCKED.
     */
    private fun applyControlsVisibility(visibility: Int) {
        mainControlsLayout?.visibility = if (lockedLayout.visibility == View.VISIBLE) View.GONE else visibility
        topBar?.visibility = visibility
        channelLayout.visibility = if (currentVideoContent.isLinearOrRestart && playerState != PlayerState.LOCKED) visibility else View.GONE
        closeView?.visibility = visibility
        bottomBar?.visibility = if (playerState == PlayerState.LOCKED) View.GONE else visibility
    }


    /**
     * Copies into the existing list so references to videoContents stay valid; the views are
     * refreshed only when the current entry differs by equality from the one shown.
     */
    override fun updateVideoContents(videoContents: List<VideoContent>) {
        this.videoContents.clear()
        this.videoContents.addAll(videoContents)
        if (shownVideoContent != currentVideoContent) {
            refreshContent()
        }
    }

    /**
     * Records the current content as shown and resets the time label for it.
     */
    fun refreshContent() {
        shownVideoContent = currentVideoContent
        updateLiveTime()
    }

    /**
     * Hands the shown content to contentHandler.playContent; skipped when nothing has been shown
     * yet.
     */
    private fun reportCurrentContent() {
        val content = shownVideoContent
        if (content != null) {
            contentHandler.playContent(content)
        }
    }

    private fun setErrorText(eventName: String?, message: String?) {
        errorTitle.text = eventName
        errorMessage.text = message
    }

    /**
     * Shows the content end date as HH:mm, or hides the label when the end date is null.
     */
    override fun updateEndTime() {
        updateWatchingTime(currentVideoContent.endDate)
    }

    override fun updatePlayPauseButton(isPlaying: Boolean) {
        if (isPlaying) {
            playPauseView.setImageResource(R.drawable.ic_pause)
        } else {
            playPauseView.setImageResource(R.drawable.ic_play)
        }
    }

    /**
     * A null date hides the label but leaves its old text in place.
     */
    private fun updateWatchingTime(date: Date?) {
        if (date != null)
            watchingTime.text = timeFormat.format(date)
        else
            watchingTime.visibility = View.GONE
    }

    /**
     * Input times are milliseconds; RESTART content shows only the elapsed time, other non-linear
     * content shows elapsed / total, and LINEAR content is left untouched here.
     */
    override fun updateProgressText(currentTime: Long, duration: Long) {
        if (currentVideoContent.videoType == VideoType.RESTART)
            watchingTime.text = formatTime(currentTime / 1000)
        else if (currentVideoContent.videoType != VideoType.LINEAR) {
            startTime.text = formatTime(currentTime / 1000) + " / "
            startTime.measure(0, 0)
            watchingTime.text = formatTime(duration / 1000)
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, for example 3725 becomes 01:02:05; a
     * minus sign is prefixed when seconds is negative.
     */
    private fun formatTime(seconds: Long): String {
        val string = String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        return if (seconds < 0) "-$string" else string
    }

    /**
     * For LINEAR content the label shows the programme length, for example 19:00 to 20:30 gives
     * 5400 seconds and 01:30:00; missing dates hide it; other types start at 00:00:00.
     */
    private fun updateLiveTime() {
        watchingTime.visibility = View.VISIBLE
        if (currentVideoContent.videoType == VideoType.LINEAR) {
            val end = currentVideoContent.endDate?.time
            val start = currentVideoContent.startDate?.time
            if (end != null && start != null)
                watchingTime.text = formatTime((end - start) / 1000)
            else {
                watchingTime.visibility = View.GONE
            }
        } else {
            watchingTime.text = formatTime(0)
        }
    }

    /**
     * Wires ContentHandler events into this control; must run before the lock listener is needed,
     * so configure calls it.
     */
    protected fun setupPlayerCallbacks() {
        // The state change runs before the text is set, so the error views are already in the
        // ERROR state when filled.
        contentHandler.setErrorListener { error ->
            onStateChanged((PlayerState.ERROR))
            setErrorText(error.eventName, error.message)
        }

        contentHandler.setPlaybackStateListener { isAdultContent, onUnlock ->
            if (playerState == PlayerState.LOCKED) return@setPlaybackStateListener
            // Controls are shown first, then the state becomes LOCKED and the hide timer is
            // cancelled so the lock screen stays up; the early return above keeps a second lock
            // event from redoing this.
            showControls()
            onStateChanged(PlayerState.LOCKED)
            handler.removeCallbacks(hideRunnable)
            Glide.with(lockedBackground.context).load(R.drawable.locked_channel_background).into(lockedBackground)
            unlockText.setText(if (isAdultContent) R.string.player_adult_content else R.string.player_locked_content)
            unlockButton.setOnClickListener { onUnlock() }
            // Only non-adult locks get a visible, focused unlock button; adult content shows the
            // message without it.
            if (!isAdultContent) {
                unlockButton.visibility = View.VISIBLE
                unlockButton.requestFocus()
            }
        }

        setupLockedLayoutListener()
    }

    /**
     * Registers callbacks: the first toggles the set-top-box button, the second installs its click
     * action; when ContentHandler invokes them they override the values set in updateControls.
     */
    fun setupStbCallbacks() {
        contentHandler.setPlaybackListeners({ show ->
            stbView?.visibility = if (show) View.VISIBLE else View.GONE
        }, { listener ->
            stbView?.setOnClickListener {
                listener()
            }
        })
    }

    /**
     * The button appears with two or more audio tracks or at least one subtitle track, so one
     * audio track and no subtitles hides it.
     */
    protected fun updateAudioSubsButton() {
        val hasTracks = mediaPlayer.audioTracks.size > 1 || mediaPlayer.subtitleTracks.isNotEmpty()
        audioSubsButton.visibility = if (hasTracks) View.VISIBLE else View.GONE
        audioSubsButton.setOnClickListener {
            showAudioSubsSelection()
        }
    }

    /**
     * Loads the current tracks into the menu, routes selections straight to the media player, then
     * hides the controls and shows the menu; closing the menu brings the controls back.
     */
    private fun showAudioSubsSelection() {
        audioSubsSelectionView.updateTracks(mediaPlayer.subtitleTracks, mediaPlayer.currentSubtitleTrack,
                mediaPlayer.audioTracks, mediaPlayer.currentAudioTrack)
        audioSubsSelectionView.audioSubtitleListener = object : PlaybackMenuListener {
            override fun onAudioLanguageSelected(audioTrack: String) {
                mediaPlayer.selectAudioTrack(audioTrack)
            }

            override fun onSubtitleLanguageSelected(textTrack: String) {
                mediaPlayer.selectSubtitleTrack(textTrack)
            }

            override fun disableSubtitles() {
                mediaPlayer.disableSubtitles()
            }

            override fun onClose() {
                audioSubsSelectionView.visibility = View.GONE
                showControls()
            }
        }
        hideControls()
        audioSubsSelectionView.visibility = View.VISIBLE
    }

    /**
     * Seek buttons and play/pause are hidden for LINEAR content and whenever the locked layout is
     * visible.
     */
    private fun updateButtonVisibility() {
        forwardButton.visibility = if (currentVideoContent.videoType != VideoType.LINEAR && lockedLayout.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        rewindView.visibility = if (currentVideoContent.videoType != VideoType.LINEAR && lockedLayout.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        playPauseView.visibility = if (lockedLayout.visibility == View.VISIBLE || currentVideoContent.videoType == VideoType.LINEAR) View.GONE else View.VISIBLE
    }

    /**
     * Returns before anything reads currentVideoContent when there is no content.
     */
    private fun updateControls() {
        if (videoContents.isEmpty())
            return
        refreshContent()
        // Restart stays available for LINEAR content only when the handler enables restart.
        val visibility1 = if (currentVideoContent.videoType == VideoType.LINEAR && !contentHandler.isRestartEnabled) View.GONE else View.VISIBLE
        restartView.visibility = visibility1
        // Non-restartable content keeps the button but at one third opacity; RESTART content
        // mirrors it horizontally.
        restartView.alpha = if (currentVideoContent.isRestartable) 1f else .33f

        restartView.scaleX = if (currentVideoContent.videoType == VideoType.RESTART) -1f else 1f
        updateButtonVisibility()

        // The set-top-box button needs a handler, live playback, a LINEAR, VOD or TRAILER type and
        // a ready handler.
        if (stbHandler != null && contentHandler.isPlayingLive) {
            stbView?.visibility = if ((currentVideoContent.videoType != VideoType.LINEAR && currentVideoContent.videoType != VideoType.VOD && currentVideoContent.videoType != VideoType.TRAILER) || !stbHandler.isReady()) View.GONE else View.VISIBLE
            stbView?.setOnClickListener { stbHandler.reset() }
        } else {
            stbView?.visibility = View.GONE
        }

        if (currentVideoContent.isLinearOrRestart) {
            // Channel info only while playing and with the rail closed
            channelLayout.visibility =if(playerState==PlayerState.PLAYING&&!PlayerRailView.isOpen) View.VISIBLE else View.GONE
            bottomBar?.visibility = if (playerState != PlayerState.PLAYING ) View.GONE else View.VISIBLE
            // Pads channel numbers to three digits, so 7 becomes 007; longer numbers are kept as
            // they are.
            channelNumberText.text = currentVideoContent.channel?.channelNumber?.padStart(3,'0')
            Glide.with(channelIcon.context).load(currentVideoContent.channel?.logoForDarkBackground).into(channelIcon)
        } else {
            channelLayout.visibility = View.GONE
        }

        // The separator copies the set-top-box button visibility at this moment, or GONE when that
        // view is absent.
        subtitleSeparator?.visibility = stbView?.visibility ?: View.GONE
        forwardStepText.text = contentHandler.seekSeconds.toString()
        previousStepText.text = contentHandler.seekSeconds.toString()

        titleText.text = currentVideoContent.title
        metadataText.text = currentVideoContent.metadata

        // Seeking while paused sets a flag that stays set until the next PLAYING state clears it,
        // so that resume does not restart the hide timer.
        rewindView.setOnClickListener {
            seekingWithPausedContent = mediaPlayer.state == PlayerState.PAUSED || seekingWithPausedContent
            // seekSeconds is converted to milliseconds, for example 10 seconds moves the position
            // back 10000 ms.
            mediaPlayer.seekTo(mediaPlayer.currentTime - TimeUnit.SECONDS.toMillis(contentHandler.seekSeconds))
        }
        forwardButton.setOnClickListener {
            seekingWithPausedContent = mediaPlayer.state == PlayerState.PAUSED || seekingWithPausedContent
            mediaPlayer.seekTo(mediaPlayer.currentTime + TimeUnit.SECONDS.toMillis(contentHandler.seekSeconds))
        }

        // Cast devices use a selector drawable for the favorite state.
        val favoriteIcon = if (DeviceUtils.isCastDevice()) R.drawable.ic_channel_favorite_selector else R.drawable.ic_channel_favorite
        channelFavoriteIcon.setImageResource(if (currentVideoContent.channel?.isFavorite == true) favoriteIcon else R.drawable.ic_channel_not_favorite)
        // Each click registers a favorite listener; its callback updates both the channel model
        // and the icon.
        channelFavoriteIcon.setOnClickListener {
            contentHandler.setFavoriteListener { _, isFavorite ->
                currentVideoContent.channel?.isFavorite = isFavorite
                channelFavoriteIcon.setImageResource(if (isFavorite) favoriteIcon else R.drawable.ic_channel_not_favorite)
            }
        }

        audioSubsSelectionView.languageMapping = contentHandler.languageMapping
        setupStbCallbacks()
        updateSeekBarThumb()
    }

    /**
     * Live and unknown content gets no thumb and a disabled bar; seekable types are enabled, with
     * the thumb drawable hidden on Fire TV sticks; any other type keeps its previous setup.
     */
    protected fun updateSeekBarThumb() {
        when (currentVideoContent.videoType) {
            VideoType.LINEAR, VideoType.UNKNOWN -> {
                progressBar.thumb = ContextCompat.getDrawable(progressBar.context, R.drawable.player_seekbar_no_thumb)
                progressBar.isEnabled = false
            }
            VideoType.VOD, VideoType.TRAILER, VideoType.RESTART, VideoType.CATCHUP_RECORDED, VideoType.CATCHUP_INGESTED,VideoType.DOWNLOAD -> {
                progressBar.thumb = ContextCompat.getDrawable(progressBar.context, if (!DeviceUtils.isAmazonFireStick(progressBar.context)) R.drawable.player_seekbar_thumb else R.drawable.player_seekbar_no_thumb)
                progressBar.isEnabled = true
            }
            else -> {
            }
        }
    }

    /**
     * No horizontal remote navigation is offered by this control.
     */
    override fun hasHorizontalNavigation(): Boolean {
        return false
    }

    /**
     * No vertical remote navigation is offered by this control.
     */
    override fun hasVerticalNavigation(): Boolean {
        return false
    }

    /**
     * Delegates the session-expired prompt to the content handler.
     */
    override fun showSessionExpiredAlert(listener: CompletionListenerWithBooleanResult) {
        contentHandler.showSessionExpiredAlert(listener)
    }

    /**
     * Lets the base class handle the error before the message is shown.
     */
    override fun onError(error: PlayerError) {
        super.onError(error)
        setErrorText(error.eventName, error.message)
    }

    /**
     * For LINEAR content the value passed on is the elapsed share of the programme, for example 15
     * minutes into a 60-minute slot gives 100/3600000 times 900000, then divided by 100, which is
     * 0.25; it goes outside 0 to 1 before the start or after the end.
     */
    override fun onProgressChanged(bufferedPercent: Float, currentTime: Long, duration: Long) {
        if (currentVideoContent.videoType == VideoType.LINEAR && currentVideoContent.endDate != null && currentVideoContent.startDate != null) {
            val multiplier = 100f / (currentVideoContent.endDate!!.time - currentVideoContent.startDate!!.time)
            super.onProgressChanged(multiplier * (Date().time - currentVideoContent.startDate!!.time) / 100f, currentTime, duration)
        } else super.onProgressChanged(bufferedPercent, currentTime, duration)
    }

    /**
     * The LOCKED and PREPARING checks read playerState before it is updated at the end, so they
     * react to the previous state.
     */
    override fun onStateChanged(state: PlayerState) {
        super.onStateChanged(state)
        if (playerState == PlayerState.LOCKED) {
            showControls()
        }
        if (playerState == PlayerState.PREPARING) {
            channelLayout.visibility = if (currentVideoContent.isLinearOrRestart) View.VISIBLE else View.GONE
            bottomBar?.visibility = View.VISIBLE
        }
        if (state == PlayerState.PLAYING || state == PlayerState.BUFFERING || state == PlayerState.PREPARING) {
            if (state == PlayerState.PLAYING) {
                // A PLAYING state that follows a paused seek only clears the flag; otherwise the
                // hide timer restarts.
                if (seekingWithPausedContent)
                    seekingWithPausedContent = false
                else {
                    handler.removeCallbacks(hideRunnable)
                    handler.postDelayed(hideRunnable, controlsTimeout)
                }
            }
            updateAudioSubsButton()
        }
        playerState = state

    }

    /**
     * Cancelling the pending hide keeps hideRunnable from touching views after release.
     */
    override fun release() {
        super.release()
        handler.removeCallbacks(hideRunnable)
    }

    /**
     * Reports every remote key as not handled.
     */
    override fun onRemoteAction(key: RemoteKey, action: RemoteAction, event: Int): Boolean {
        return false
    }

}
