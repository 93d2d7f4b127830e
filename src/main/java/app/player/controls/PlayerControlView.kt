/*
 * Runs a TV player overlay where remote keys switch between the main controls, a channel zapping
 * list and a favorites list, and the overlay hides after a delay. configure() wires buttons, the
 * seek bar and the selection listeners for the current content. Its heavy setup runs only while
 * firstConfigure is set, and a channel selection sets that flag again. onRemoteAction picks a
 * branch from which panels are visible and from channelListActive, which is turned on only for
 * linear content. A seek made while paused is remembered in seekingWithPausedContent, so
 * onStateChanged pauses again when playback reports PLAYING.
 */
package app.player.controls

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.OnFocusChangeListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import androidx.core.content.ContextCompat
import app.config.visibility.VisibilityListener
import app.config.visibility.addVisibilityListener
import com.bumptech.glide.Glide
import app.view.animation.animateAlpha
import app.view.animation.dpToPixels
import be.talrovex.control.mobile.channelsList.ChannelListView
import be.talrovex.control.mobile.channelsList.listener.VideoContentListener
import be.talrovex.control.mobile.favoriteChannelList.FavoriteChannelListView
import be.talrovex.control.mobile.playbackOptions.AudioSubtitleTrackSelectionTvView
import be.talrovex.player.PipListener
import be.talrovex.player.VideoContentSelectionListener
import be.talrovex.player.mediaplayer.MediaPlayer
import be.talrovex.player.mediaplayer.RemoteAction
import be.talrovex.player.mediaplayer.RemoteKey
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.talrovex.player.player.PlayerState
import java.util.concurrent.TimeUnit

class PlayerControlView(
    activity: Activity,
    mediaPlayer: MediaPlayer<View>,
    pipListener: PipListener?,
    playbackToggles: PlaybackToggles?,
    contentHandler: ContentHandler,
) : AndroidPlayerControls(activity, mediaPlayer, pipListener, playbackToggles, contentHandler) {
    /**
     * Set by showChannelList for linear content. It switches LEFT, RIGHT and the channel keys from
     * simply showing controls to zapping and favorites handling. Nothing in this class sets it
     * back to false.
     */
    private var channelListActive: Boolean = false
    private var audioSubsActive: Boolean = false
    private var zappingActive: Boolean = false

    /**
     * These views are looked up on first use, so getView() must already hold the inflated layout.
     * A missing id or a view of another type makes the cast throw.
     */
    private val timeLayout: LinearLayout by lazy { getView().findViewById<View>(R.id.layoutTime) as LinearLayout }
    private val controlLayout: View by lazy { getView().findViewById<View>(R.id.layoutControl) as View }

    private val channelsView by lazy { getView().findViewById<View>(R.id.channels_list_view) as ChannelListView }
    private val favoriteChannelsView: FavoriteChannelListView by lazy {
        getView().findViewById<View>(R.id.favorite_channels_list_view) as FavoriteChannelListView
    }
    private val miniInfoView: ImageView by lazy { getView().findViewById<View>(R.id.mini_info) as ImageView }

    /**
     * True while the overlay shows only the narrow, unfocusable progress bar (the compact mode
     * opened by SELECT or the first configure). DOWN or RIGHT then expands it to the full
     * controls.
     */
    private var progressHidden: Boolean = false

    private var channelListListener: VideoContentListener? = null

    override var stbView: ImageView? = null

    /**
     * Kept as its own field for the seek step, the restart flag, the language mapping, favorites
     * and restart requests. The same handler is also passed to the base class.
     */
    private val contentHandler2: ContentHandler = contentHandler

    /**
     * Returned as controlsTimeout (5000 ms), so resetHideTimer schedules hideRunnable this long
     * after each key or seek.
     */
    private val hideDelay: Long = 5000L
    override var closeView: ImageView? = null
    /**
     * Gates the one-time part of configure: base setup, refresh, channel header and compact
     * progress. setChannelSelected(true) sets it again after a channel is picked.
     */
    private var firstConfigure: Boolean = true
    /**
     * The outer selection listener that the wrapper forwards to. It survives repeated configure
     * calls.
     */
    private var wrappedSelectionListener: VideoContentSelectionListener? = null
    /**
     * The wrapper that the last configure installed as videoContentSelectionListener. It is
     * compared by identity on the next call.
     */
    private var ownSelectionListener: VideoContentSelectionListener? = null
    private var mainControlsLayout2: View? = null
    /**
     * The last control button that gained focus. showControlsWithTimeout gives focus back to it
     * when the full controls reappear.
     */
    private var focusedView: View? = null

    private fun hideAudioSubsSelection() {
        audioSubsSelectionView.visibility = GONE
    }

    /**
     * Acts only for linear content. It hides the zapping list, turns on channel navigation and
     * loads the list at currentIndex. The selection listener is attached only when one is set, and
     * other content types leave the list and channelListActive unchanged.
     */
    private fun showChannelList() {
        if (currentVideoContent.videoType === VideoType.LINEAR) {
            setZappingVisible(false)
            channelListActive = true

            channelsView.setVideoContents(videoContents, currentIndex)
            videoContentSelectionListener?.let { channelsView.setListener(it) }
        }
    }

    /**
     * Uses the same linear-only gate as showChannelList. It closes the favorites panel, then
     * refreshes it with the full list and the current content.
     */
    private fun showFavoriteList() {
        if (currentVideoContent.videoType === VideoType.LINEAR) {
            setFavoritesVisible(false)

            favoriteChannelsView.showVideoContents(videoContents, currentVideoContent)
            videoContentSelectionListener?.let { favoriteChannelsView.setListener(it) }
        }
    }

    /**
     * Shared by all control buttons. Only gains of focus are recorded, so focusedView keeps the
     * last focused button after focus leaves the overlay.
     */
    private val focusChangeListener: OnFocusChangeListener =
        object : OnFocusChangeListener {
            override fun onFocusChange(
                v: View,
                hasFocus: Boolean,
            ) {
                if (hasFocus) {
                    focusedView = v
                }
            }
        }

    override fun setupLockedLayoutListener() {
        // When the locked layout shows, the info and progress views hide. When it goes INVISIBLE
        // or GONE, they return and the controls are shown. The locked background always takes the
        // same visibility value as the locked layout.
        lockedLayout.addVisibilityListener(
            object : VisibilityListener {
                override fun onVisibilityChange(visibility: Int) {
                    if (visibility == VISIBLE) {
                        showOnlyLockBackground(GONE)
                    } else {
                        showOnlyLockBackground(VISIBLE)
                        showControls()
                    }
                    lockedBackground.visibility = (visibility)
                }
            }
        )
    }

    // Applies the given visibility to the info and progress views shown over the player
    private fun showOnlyLockBackground(visibility: Int) {
        // The channel header is only ever shown for linear or restart content. For other content
        // it stays GONE even when VISIBLE is passed.
        channelLayout.visibility =
            (if (currentVideoContent.isLinearOrRestart) visibility else GONE)
        progressBar.visibility = (visibility)
        timeLayout.visibility = (visibility)
        controlLayout.visibility = (visibility)
        titleText.visibility = (visibility)
        metadataText.visibility = (visibility)
    }

    /**
     * Returns true when the key was consumed. While the audio/subtitle selector is showing, every
     * key is consumed and only BACK does anything. Otherwise the branch depends on which panel is
     * visible. Every BACK path returns early, so for all other keys the hide timer restarts if the
     * controls are visible, and those keys return false.
     */
    override fun onRemoteAction(
        key: RemoteKey,
        action: RemoteAction,
        repeatCount: Int,
    ): Boolean {
        if (repeatCount == KeyEvent.ACTION_DOWN) {
            RemoteAction.DOWN
        }
        if (repeatCount == KeyEvent.ACTION_DOWN) {
            RemoteAction.UP
        }

        if (audioSubsSelectionView.visibility == GONE) {
            when (key) {
                RemoteKey.BACK -> {
                    // When the player is locked, BACK is never consumed. Otherwise each press
                    // closes one layer, in order: controls, then the zapping list, then favorites.
                    // With nothing open it returns false.
                    if (playerState != PlayerState.LOCKED) {
                        if (controlsView.visibility == VISIBLE) {
                            hideControls()
                            return true
                        }

                        if (channelsView.visibility == VISIBLE) {
                            setZappingVisible(false)
                            return true
                        }

                        if (favoriteChannelsView.visibility == VISIBLE) {
                            setFavoritesVisible(false)
                            return true
                        }
                    }
                    return false
                }

                // This branch only updates the overlay: it closes the zapping list and shows the
                // controls.
                RemoteKey.PAUSE, RemoteKey.PLAY, RemoteKey.PLAY_PAUSE -> {
                    setZappingVisible(false)
                    showControls()
                }

                // The channel keys and LEFT share handleRemoteKey, which either zaps, moves the
                // list selection or closes a panel.
                RemoteKey.PREVIOUS_CHANNEL,
                RemoteKey.NEXT_CHANNEL,
                RemoteKey.LEFT,
                -> {
                    handleRemoteKey(key)
                }

                RemoteKey.DOWN -> {
                    // The && terms group first. The full controls open when no panel is showing,
                    // or they expand from compact mode. Example: controls VISIBLE with
                    // progressHidden true, then DOWN, gives the full controls.
                    if (controlsView.visibility == GONE && channelsView.visibility == GONE && favoriteChannelsView.visibility == GONE || (controlsView.visibility == VISIBLE && progressHidden)
                    ) {
                        setProgressHidden(false)
                        showControls()
                    }
                }

                RemoteKey.RIGHT -> {
                    // With channel navigation on, RIGHT closes an open zapping list. Otherwise it
                    // opens favorites when the full controls are not showing, or closes favorites
                    // when they are already open. With channel navigation off, RIGHT acts like
                    // DOWN.
                    if (channelListActive) {
                        if (channelsView.visibility == VISIBLE) {
                            setZappingVisible(false)
                        } else if (favoriteChannelsView.visibility == GONE) {
                            if (controlsView.visibility == GONE || (controlsView.visibility == VISIBLE && progressHidden)) {
                                setFavoritesVisible(true)
                            }
                        } else {
                            setFavoritesVisible(false)
                        }
                    } else {
                        if (controlsView.visibility == GONE && channelsView.visibility == GONE && favoriteChannelsView.visibility == GONE || (controlsView.visibility == VISIBLE && progressHidden)
                        ) {
                            setProgressHidden(false)
                            showControls()
                        }
                    }
                }

                RemoteKey.SELECT -> {
                    // Opens the compact, progress-only overlay only when neither the controls nor
                    // the zapping list is visible. The favorites panel is not checked here.
                    if (controlsView.visibility == GONE && channelsView.visibility == GONE) {
                        setProgressHidden(true)
                        showControls()
                    }
                }

                else -> {}
            }

            if (controlsView.visibility == VISIBLE) {
                resetHideTimer()
            }
        } else {
            // BACK first steps back inside the TV selection view. When that view has nothing left
            // to go back to, the selector closes and the controls return. Other selection view
            // types ignore BACK.
            if (key == RemoteKey.BACK) {
                val tvSelectionView = audioSubsSelectionView as? AudioSubtitleTrackSelectionTvView
                if (tvSelectionView != null) {
                    val canHandle = tvSelectionView.navigateBack()
                    if (!canHandle) {
                        hideAudioSubsSelection()
                        showControls()
                    }
                }
            }
            return true
        }

        return false
    }

    /**
     * Without channel navigation these keys only bring up the controls. With it, an open favorites
     * panel reacts only to LEFT, which closes it. An open zapping list moves its selection, or
     * LEFT closes it. With neither list open and no full controls, the keys open the zapping list
     * at the neighbouring index.
     */
    private fun handleRemoteKey(key: RemoteKey) {
        if (channelListActive) {
            if (channelsView.visibility === GONE) {
                if (favoriteChannelsView.visibility == VISIBLE) {
                    if (key == RemoteKey.LEFT) {
                        setFavoritesVisible(false)
                    }
                } else if (controlsView.visibility === GONE || (controlsView.visibility === VISIBLE && progressHidden)
                ) {
                    // The index is not clamped. Example: with currentIndex 0, PREVIOUS_CHANNEL
                    // gives -1, and on the last of 5 channels NEXT_CHANNEL gives 5; both go to
                    // zapToIndex unchanged. LEFT keeps the current index.
                    var newIndex = currentIndex
                    when (key) {
                        RemoteKey.PREVIOUS_CHANNEL -> newIndex--
                        RemoteKey.NEXT_CHANNEL -> newIndex++

                        else -> {}
                    }

                    // activeZapping is true for both channel keys and false only for LEFT.
                    zapToIndex(newIndex, key != RemoteKey.LEFT)
                }
            } else {
                when (key) {
                    RemoteKey.PREVIOUS_CHANNEL -> channelsView.selectPreviousItem()

                    RemoteKey.NEXT_CHANNEL -> channelsView.selectNextItem()

                    RemoteKey.LEFT -> setZappingVisible(false)
                    else -> {}
                }
            }
        } else {
            if (controlsView.visibility == GONE) {
                showControls()
            }
        }
    }

    override val controlsTimeout: Long
        get() = hideDelay

    /**
     * Writes firstConfigure. Passing true makes the next configure redo the one-time setup.
     */
    fun setChannelSelected(channelSelected: Boolean) {
        this.firstConfigure = channelSelected
    }

    override fun hasHorizontalNavigation(): Boolean = true

    override fun hasVerticalNavigation(): Boolean = true

    /**
     * Removing the pending hideRunnable first leaves only one hide scheduled. Each call therefore
     * moves the hide to a full controlsTimeout (5 s) from now.
     */
    private fun resetHideTimer() {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, controlsTimeout)
    }

    /**
     * Showing needs at least two content items; with fewer, only the flag changes. Hiding always
     * clears the list's active zapping and fades it out over 500 ms.
     */
    private fun setZappingVisible(show: Boolean) {
        this.zappingActive = show

        if (show) {
            if (videoContents.size > 1) {
                hideControls()
                channelsView.animateAlpha(0f, 1f, 500, true)
                channelsView.setupRecyclerView()
            }
        } else {
            channelsView.activeZapping = (false)
            channelsView.animateAlpha(1f, 0f, 500, true)
        }
    }

    /**
     * Works like setZappingVisible: opening hides the controls, fades favorites in and reloads its
     * list, and needs at least two items. Closing only fades it out.
     */
    private fun setFavoritesVisible(show: Boolean) {
        this.audioSubsActive = show

        if (show) {
            if (videoContents.size > 1) {
                hideControls()
                favoriteChannelsView.animateAlpha(0f, 1f, 500, true)
                favoriteChannelsView.setupRecyclerView()
                favoriteChannelsView.showVideoContents(videoContents, currentVideoContent)
            }
        } else {
            favoriteChannelsView.animateAlpha(1f, 0f, 500, true)
        }
    }

    /**
     * Compact mode removes the control row and time, makes the bar unfocusable and narrows it to
     * 112 dp. Full mode restores them and stretches the bar to the parent width. The bar can take
     * focus only when the content is neither LINEAR nor UNKNOWN.
     */
    private fun setProgressHidden(progressHidden: Boolean) {
        this.progressHidden = progressHidden

        if (progressHidden) {
            controlLayout.visibility = (GONE)
            timeLayout.visibility = (GONE)
            progressBar.isFocusable = (false)

            progressBar.layoutParams.width =
                (progressBar.dpToPixels(112f)).toInt()
        } else {
            val showContent =
                currentVideoContent.videoType != VideoType.LINEAR && currentVideoContent.videoType != VideoType.UNKNOWN
            controlLayout.visibility = (VISIBLE)
            timeLayout.visibility = (VISIBLE)
            progressBar.isFocusable = (showContent)
            progressBar.setFocusableInTouchMode(showContent)

            progressBar.layoutParams.width = (ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * activeZapping is set before the list is shown. With a single item the list is neither shown
     * nor reloaded.
     */
    private fun zapToIndex(newIndex: Int, forward: Boolean) {
        channelsView.activeZapping = (forward)
        setZappingVisible(true)

        if (videoContents.size > 1) {
            channelsView.setVideoContents(videoContents, newIndex)
        }
    }

    /**
     * May run many times. The block gated by firstConfigure runs only on the first call or after a
     * channel selection, while listeners, button visibility, labels and seek handlers are applied
     * again on every call. firstConfigureNow keeps the starting value because the flag is cleared
     * inside that block, yet the channel header and compact mode below still depend on it.
     */
    override fun configure() {
        val firstConfigureNow = this.firstConfigure
        if (this.firstConfigure) {
            super.configure()

            this.refreshContent()
            progressBar.isFocusable = (currentVideoContent.videoType != VideoType.LINEAR && currentVideoContent.videoType != VideoType.UNKNOWN
            )
            progressBar.setFocusableInTouchMode(
                currentVideoContent.videoType != VideoType.LINEAR && currentVideoContent.videoType != VideoType.UNKNOWN
            )
            this.firstConfigure = false
        }

        setupPlayerCallbacks()

        // The previous listener is captured so restart events and selections still reach it. A selection
        // also goes to channelListListener and marks a channel selected, which re-enables the one-time
        // setup on the next configure.
        if (this.videoContentSelectionListener !== ownSelectionListener) {
            // On a repeat configure the current listener is the wrapper built last time. The
            // identity check keeps the outer listener unchanged instead of wrapping the wrapper.
            wrappedSelectionListener = this.videoContentSelectionListener
        }
        val listener: VideoContentSelectionListener? = wrappedSelectionListener
        ownSelectionListener =
            object : VideoContentSelectionListener {
                override fun onVideoContentSelected(videoContent: VideoContent) {
                    setChannelSelected(true)
                    channelListListener?.onVideoContentPicked(videoContent)
                    listener?.onVideoContentSelected(videoContent)
                }

                override fun startRestart(videoContent: VideoContent) {
                    listener?.startRestart(videoContent)
                }

                override fun endRestart(videoContent: VideoContent) {
                    listener?.endRestart(videoContent)
                }
            }
        this.videoContentSelectionListener = ownSelectionListener

        // The restart button is hidden for linear content unless the handler enables restart. It
        // is dimmed to 0.33 when linear content has no restartContent and is fully opaque
        // otherwise.
        restartView.visibility = (if (currentVideoContent.videoType == VideoType.LINEAR && !contentHandler2.isRestartEnabled) GONE else VISIBLE)
        restartView.alpha = (if (currentVideoContent.videoType == VideoType.LINEAR && currentVideoContent.restartContent == null) 0.33f else 1f)

        // Linear content gets no rewind, forward or play/pause button.
        rewindView.visibility = (if (currentVideoContent.videoType == VideoType.LINEAR) GONE else VISIBLE)
        forwardButton.visibility = (if (currentVideoContent.videoType == VideoType.LINEAR) GONE else VISIBLE)
        playPauseView.visibility = (if (currentVideoContent.videoType == VideoType.LINEAR) GONE else VISIBLE)

        if (firstConfigureNow) {
            // The channel number and logo are set only on a first configure. Later calls keep the
            // header from the last one.
            if (currentVideoContent.isLinearOrRestart) {
                channelLayout.visibility = (VISIBLE)

                channelNumberText.text = (currentVideoContent.channel?.channelNumber)
                currentVideoContent.channel?.logoForDarkBackground?.let {
                    Glide.with(channelIcon.context)
                        .load(it)
                        .into(channelIcon)
                }
            } else {
                channelLayout.visibility = (GONE)
            }
        }

        // init seconds to jump
        forwardStepText.text =
            contentHandler2.seekSeconds.toString()
        previousStepText.text =
            contentHandler2.seekSeconds.toString()

        titleText.text = (currentVideoContent.title)
        metadataText.text = (currentVideoContent.metadata)

        // Each click restarts the hide timer and seeks seekSeconds back from the current time.
        // With the default 10, a position of 65000 ms seeks to 55000. If the player is paused, the
        // flag is set so that onStateChanged pauses again after the seek.
        this.rewindView.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    resetHideTimer()

                    seekingWithPausedContent = mediaPlayer.state === PlayerState.PAUSED || seekingWithPausedContent

                    mediaPlayer.seekTo(
                        mediaPlayer.currentTime - TimeUnit.SECONDS.toMillis(contentHandler2.seekSeconds.toLong())
                    )
                }
            })

        // Mirrors rewind, but adds the step. With the default 10, 65000 ms seeks to 75000.
        this.forwardButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    resetHideTimer()

                    seekingWithPausedContent = mediaPlayer.state === PlayerState.PAUSED || seekingWithPausedContent

                    mediaPlayer.seekTo(
                        mediaPlayer.currentTime + TimeUnit.SECONDS.toMillis(contentHandler2.seekSeconds.toLong())
                    )
                }
            })

        channelFavoriteIcon.setImageResource(
            if (currentVideoContent.channel?.isFavorite == true) R.drawable.ic_channel_favorite_selector else R.drawable.ic_channel_not_favorite
        )

        // A click only registers a callback with the handler. When the handler calls back, the
        // second argument is stored on the channel and chooses the icon; the first argument is
        // ignored.
        channelFavoriteIcon.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    contentHandler2.setFavoriteListener { _: Boolean, isFavorite: Boolean ->
                        currentVideoContent.channel?.isFavorite = isFavorite
                        channelFavoriteIcon.setImageResource(
                            if (isFavorite) R.drawable.ic_channel_favorite_selector else R.drawable.ic_channel_not_favorite
                        )
                    }
                }
            })

        // Clicking the info view asks the handler to restart the current content.
        miniInfoView.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    contentHandler2.restartContent(currentVideoContent)
                }
            })

        audioSubsSelectionView.languageMapping = contentHandler2.languageMapping

        updateSeekBarThumb()

        // On a first configure, or after a channel selection, the overlay opens in compact
        // progress mode.
        if (firstConfigureNow) {
            setProgressHidden(true)
            showControls()
            this.firstConfigure = false
        }

        val showContent =
            currentVideoContent.videoType != VideoType.LINEAR && currentVideoContent.videoType != VideoType.UNKNOWN
        // Focus and seek listeners are installed only for content that is neither LINEAR nor
        // UNKNOWN.
        if (showContent) {
            progressBar.onFocusChangeListener = object : OnFocusChangeListener {
                override fun onFocusChange(
                    v: View,
                    hasFocus: Boolean,
                ) {
                    // Gaining focus while paused sets the flag, and only onStateChanged clears it.
                    // Layer 1 of the progress drawable is tinted magenta while focused and
                    // tint_color otherwise, so the drawable must be a LayerDrawable with at least
                    // two layers.
                    seekingWithPausedContent = mediaPlayer.state === PlayerState.PAUSED && hasFocus || seekingWithPausedContent

                    val progressDrawable = progressBar.progressDrawable as LayerDrawable
                    val scrubber = progressDrawable.getDrawable(1)

                    scrubber.setColorFilter(
                        ContextCompat.getColor(
                            progressBar.context,
                            if (hasFocus) R.color.magenta else R.color.tint_color
                        ),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }

            progressBar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    seekingWithPausedContent = fromUser && mediaPlayer.state == PlayerState.PAUSED || seekingWithPausedContent

                    // User changes end tracking at once through stopTrackingTouch and restart the
                    // hide timer. Changes made by code (fromUser false) do neither.
                    if (fromUser) {
                        stopTrackingTouch(seekBar)
                        resetHideTimer()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
        }

        // All seven buttons report focus gains to the shared listener, which keeps focusedView
        // current.
        rewindView.onFocusChangeListener = focusChangeListener
        forwardButton.onFocusChangeListener = focusChangeListener
        restartView.onFocusChangeListener = focusChangeListener
        playPauseView.onFocusChangeListener = focusChangeListener
        audioSubsButton.onFocusChangeListener = focusChangeListener
        miniInfoView.onFocusChangeListener = focusChangeListener
        channelFavoriteIcon.onFocusChangeListener = focusChangeListener
    }

    override val mainControlsLayout: View?
        get() = mainControlsLayout2

    /**
     * After the base shows the controls, focus goes back to the last focused button unless the
     * overlay is in compact mode. The controls then fade in over 500 ms.
     */
    override fun showControlsWithTimeout(timeout: Long) {
        super.showControlsWithTimeout(timeout)

        if (!progressHidden) {
            focusedView?.requestFocus()
        }

        controlsView.animateAlpha(0f, 1f, 500, true)
    }

    /**
     * On PLAYING, the audio/subtitle button is refreshed. If a paused seek is pending, the player
     * is paused again and the flag cleared, so a seek made while paused leaves playback paused.
     * This runs before the base handles the state.
     */
    override fun onStateChanged(state: PlayerState) {
        if (state === PlayerState.PLAYING) {
            updateAudioSubsButton()
            if (seekingWithPausedContent) {
                seekingWithPausedContent = false
                mediaPlayer.pause()
            }
        }

        super.onStateChanged(state)
    }

    /**
     * After the base hides the controls, they fade out over 500 ms.
     */
    override fun hideControls() {
        super.hideControls()

        controlsView.animateAlpha(1f, 0f, 500, true)
    }

    /**
     * After the base takes the new list, both channel panels are refreshed. For linear content
     * this also turns channel navigation on.
     */
    override fun updateVideoContents(videoContents: List<VideoContent>) {
        super.updateVideoContents(videoContents)

        showChannelList()
        showFavoriteList()
    }

    fun getChannelListListener(): VideoContentListener? = channelListListener

    /**
     * This listener gets onVideoContentPicked from the selection wrapper before the outer listener
     * is called.
     */
    fun setChannelListListener(listener: VideoContentListener?) {
        this.channelListListener = listener
    }
}
