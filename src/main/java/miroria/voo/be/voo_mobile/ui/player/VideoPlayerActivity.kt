/*
 * Runs full-screen video playback: onCreate reads the content from the intent, builds a ValsaFen
 * engine on phones or an ExoPlayer engine on TVs, wraps it in DefaultMediaPlayer and starts it,
 * while two settings objects give the engine per-video-type values read from remote config. The
 * controls built by controlFactory call back into playerListener, which handles rail taps,
 * favourites, casting to a set-top box, restart and the "still there?" dialog. Two handlers carry
 * timed work: handler posts the 30-second delayed channel-join and playback-start reports, and
 * refreshHandler posts controller refreshes for live and restart content. Activity callbacks and
 * an app-wide lifecycle observer pause, resume, stop and release the player, and send the stop
 * report when the activity pauses.
 */
package miroria.voo.be.voo_mobile.ui.player

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope

import be.talrovex.cardrail.widget.RailItemBinder
import app.player.controls.AndroidPlayerControls
import app.player.controls.ContentHandler
import app.player.controls.PlayerControlView as TvController
import be.talrovex.control.mobile.channelsList.listener.VideoContentListener as OnChannelSelectedListener
import app.card.model.Card
import app.card.model.LinkItem
import app.card.model.ProgramItem
import be.talrovex.player.AbrPolicy
import be.talrovex.player.ParentalPermissionListener
import be.talrovex.player.PipListener
import be.talrovex.player.PlayerSettingsHandler
import be.talrovex.player.control.Control
import be.talrovex.player.control.ControlFactory
import be.talrovex.player.exoplayer.ExoPlayer
import be.talrovex.player.helper.mapKeyCode
import be.talrovex.player.mediaplayer.CompletionListener
import be.talrovex.player.mediaplayer.CompletionListenerWithBooleanResult
import be.talrovex.player.mediaplayer.DefaultMediaPlayer
import be.talrovex.player.mediaplayer.MediaPlayer
import be.talrovex.player.mediaplayer.RemoteAction
import be.talrovex.player.mediaplayer.SessionHandler
import be.talrovex.player.mediaplayer.WrappedPlayer
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.talrovex.player.player.OnErrorListener
import be.talrovex.player.player.OnStateChangedListener
import be.talrovex.player.player.PlayerState
import be.talrovex.player.valsafen.ValsaFen
import be.talrovex.player.valsafen.ValsaFenSettingsHandler
import be.talrovex.player.valsafen.chromecast.TheoChromecastWrapper
import be.talrovex.player.valsafen.manager.AppInfo
import be.vootvplus.app.R

import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
import java.util.Date

import kotlinx.coroutines.flow.collect

import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.navigation.Destination as DeepLink
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.data.model.PlayerTrackingInfo
import miroria.voo.be.voo_mobile.data.model.request.dial.PlayRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ChannelJoinRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ChannelLeaveRequest
import miroria.voo.be.voo_mobile.dialog.errorString
import miroria.voo.be.voo_mobile.dialog.liveDuration
import miroria.voo.be.voo_mobile.dialog.currentLivePercentageFromStart
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.requestUpnpDevice
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.navigation2.BaseActivityNavigator
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.DialViewModel
import miroria.voo.be.voo_mobile.viewmodel.ChannelViewModel
import miroria.voo.be.voo_mobile.viewmodel.PlayerViewModel
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.info.miniInfo.MiniInfoActivity
import miroria.voo.be.voo_mobile.ui.remote.ChooseBoxActivity

@Suppress("unused")
class VideoPlayerActivity : BaseActivity(), PlaybackHost, BaseActivityNavigator {

    companion object {

        private val TAG = VideoPlayerActivity::class.java.simpleName

        /**
         * The content goes into a nested Bundle under VIDEO_CONTENT_BUNDLE_EXTRA, and onCreate
         * casts it back to a non-null VideoContent, so any intent that skips this method must use
         * the same keys. sourceOpen defaults to 0; bindDetails compares it with 1 and 2 to decide
         * whether a tapped rail card is the content already playing.
         */
        fun startActivity(context: Activity, videoContent: VideoContent, trackingInfo: PlayerTrackingInfo? = null, sourceOpen: Int = 0) {
            val intent: Intent = Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra("VIDEO_CONTENT_BUNDLE_EXTRA",
                        Bundle().apply {
                            putParcelable("VIDEO_CONTENT_EXTRA", videoContent)
                        })
                putExtra("TRACKING_EXTRA", trackingInfo)
                putExtra("SOURCE_OPEN", sourceOpen)
            }

            // Started for a result so the caller gets back the Card that bindDetails puts in the
            // result intent when the user picks another item from the rail.
            context.startActivityForResult(intent, BaseActivity.getRequestCode())
        }
    }

    /**
     * Both activity and baseActivity return this same instance to the PlaybackHost and navigator
     * contracts.
     */
    override val activity: VideoPlayerActivity = this

    /**
     * The ViewModels live in this activity's store and are created on first access with
     * viewModelFactory, so nothing may read them before injection in onCreate has run.
     */
    val stbViewModel: DialViewModel by ViewModelLazy(DialViewModel::class, { viewModelStore }, { viewModelFactory })

    private val channelViewModel: ChannelViewModel by ViewModelLazy(ChannelViewModel::class, { viewModelStore }, { viewModelFactory })

    override val playerRepository: PlayerViewModel by ViewModelLazy(PlayerViewModel::class, { viewModelStore }, { viewModelFactory })

    /**
     * Registered with ProcessLifecycleOwner in onCreate and removed in onDestroy, so it follows
     * the whole app moving to and from the background, not just this screen.
     */
    private val foregroundBackgroundListener = ForegroundBackgroundListener()

    /**
     * Set from the intent in onCreate and replaced when a channel is picked on TV; the settings
     * getters read it on every call, so they always follow the content now held here.
     */
    lateinit var videoContent: VideoContent
    /**
     * Null until pollChannels gets its first list; each later emission replaces it.
     */
    var channelContents: List<VideoContent>? = null

    override val baseActivity: VideoPlayerActivity = this

    /**
     * Assigned in initPlayer; onCreate needs it before setContentView, because the player supplies
     * the content view.
     */
    lateinit var mediaPlayer: MediaPlayer<View>

    override lateinit var parentalPermissionListener: ParentalPermissionListener

    /**
     * Assigned when the controls call setErrorListener; until then reading it throws.
     */
    override lateinit var errorHandler: (PlayerError) -> Unit

    override lateinit var parentalDialogLauncher: (Boolean, () -> Unit) -> Unit

    /**
     * Set in onResume when a PIN was just entered; restartContent uses it to ask for the PIN again
     * after leaving the player.
     */
    override var isParentalChecked = false

    /**
     * Created in initPlayer and handed both to WrappedPlayer and to DefaultMediaPlayer; it also
     * saves the bookmark when VOD, catch-up or trailer playback completes.
     */
    lateinit var sessionHandler: SessionHandler

    /**
     * Assigned only inside controlFactory.create, so refreshRunnable, playContent and the
     * observers set in onResume rely on DefaultMediaPlayer having built the controls first.
     */
    private lateinit var controller: AndroidPlayerControls
    /**
     * Builds the controls DefaultMediaPlayer asks for: touch controls on phones, TvController on
     * TVs, both wired to playerListener. Phones get a close button that acts as back and a bound
     * Cast button; TVs get a channel-list listener instead.
     */
    private val controlFactory = object : ControlFactory<View> {
        override fun create(mediaPlayer: MediaPlayer<View>, listener: PipListener?): Control<View> {
            controller = if (!DeviceUtils.isTv(this@VideoPlayerActivity)) {
                AndroidPlayerControls(this@VideoPlayerActivity, mediaPlayer, null, null, playerListener)
            } else {
                TvController(this@VideoPlayerActivity, mediaPlayer, null, null, playerListener)
            }
            if (!DeviceUtils.isTv(this@VideoPlayerActivity)) {
                controller.closeView?.setOnClickListener { this@VideoPlayerActivity.onBackPressed() }
                mediaPlayer.player.chromecastWrapper?.bindCastButton(controller.castButton)
            } else {
                (controller as TvController).setChannelListListener(object : OnChannelSelectedListener {
                    // leaveChannel runs before videoContent is swapped, because it reads the old
                    // content's id and type for the leave report; the refresh loop then restarts
                    // for the newly picked channel.
                    override fun onVideoContentPicked(videoContent: VideoContent) {
                        leaveChannel()
                        this@VideoPlayerActivity.videoContent = videoContent
                        isChannelSelected = true
                        scheduleChannelRefresh()
                    }
                })
            }
            return controller
        }
    }

    /**
     * Live offset for the ValsaFen engine: the remote-config offset as a Double for linear,
     * restart and catch-up types, and 0.0 for VOD, trailers, downloads and unknown content.
     */
    private val theoSettings = object : ValsaFenSettingsHandler {

        override val liveOffset: Double
            get() = when (videoContent.videoType) {
                VideoType.LINEAR,
                VideoType.RESTART,
                VideoType.CATCHUP_INGESTED,
                VideoType.CATCHUP_RECORDED -> RemoteConfigValues.PlayerConfig.liveOffset.toDouble()
                VideoType.VOD,
                VideoType.TRAILER,
                VideoType.DOWNLOAD,
                VideoType.UNKNOWN -> 0.0
            }
    }

    /**
     * Values DefaultMediaPlayer reads while playing; each getter switches on the current
     * videoType, so picking a new channel changes them without rebuilding this object.
     */
    private val playerSettings = object : PlayerSettingsHandler {

        override val liveOffset: Int
            get() = when (videoContent.videoType) {
                VideoType.LINEAR,
                VideoType.RESTART,
                VideoType.CATCHUP_RECORDED,
                VideoType.CATCHUP_INGESTED -> RemoteConfigValues.PlayerConfig.liveOffset
                VideoType.VOD,
                VideoType.TRAILER,
                VideoType.DOWNLOAD,
                VideoType.UNKNOWN -> 0
            }

        // initialBitrate, minBitrate and maxBitrate return 0L for every video type.
        override val initialBitrate: Long
            get() = 0L

        override val minBitrate: Long
            get() = 0L

        override val maxBitrate: Long
            get() = 0L

        // Linear, restart and both catch-up types use the live buffer target from remote config;
        // the rest use the VOD one.
        override val targetBuffer: Int
            get() = when (videoContent.videoType) {
                VideoType.LINEAR,
                VideoType.RESTART,
                VideoType.CATCHUP_RECORDED,
                VideoType.CATCHUP_INGESTED -> RemoteConfigValues.PlayerConfig.liveTargetBuffer
                VideoType.VOD,
                VideoType.TRAILER,
                VideoType.DOWNLOAD,
                VideoType.UNKNOWN -> RemoteConfigValues.PlayerConfig.vodTargetBuffer
            }

        // AbrPolicy.fromString parses the live or VOD policy string from remote config on each
        // read.
        override val abrPolicy
            get() = when (videoContent.videoType) {
                VideoType.LINEAR,
                VideoType.RESTART,
                VideoType.CATCHUP_RECORDED,
                VideoType.CATCHUP_INGESTED -> AbrPolicy.fromString(RemoteConfigValues.PlayerConfig.liveAbrPolicy)
                VideoType.VOD,
                VideoType.TRAILER,
                VideoType.DOWNLOAD,
                VideoType.UNKNOWN -> AbrPolicy.fromString(RemoteConfigValues.PlayerConfig.vodAbrPolicy)
            }

        // Analytics are switched on by a remote-config flag, and analyticExtraParameters tags each
        // report with the remote config version.
        override val isVideoAnalyticEnabled: Boolean
            get() = RemoteConfigValues.PlayerConfig.isYouboraEnabled

        override val analyticExtraParameters: Bundle
            get() = Bundle().apply {
                putString("RemoteConfigVersion", RemoteConfigValues.remoteConfigVersion)
            }

        // VOD and CATCHUP_INGESTED follow the VOD track-selection flag; LINEAR, RESTART and
        // CATCHUP_RECORDED follow the live flag; TRAILER, DOWNLOAD and UNKNOWN fall to else and
        // return true.
        override val isSubtitlesActivatedByDefault: Boolean
            get() = when (videoContent.videoType) {
                VideoType.VOD,
                VideoType.CATCHUP_INGESTED ->
                    RemoteConfigValues.PlayerConfig.isTrackSelectionVodEnabled
                VideoType.LINEAR,
                VideoType.RESTART,
                VideoType.CATCHUP_RECORDED ->
                    RemoteConfigValues.PlayerConfig.isTrackSelectionLiveEnabled
                else -> true
            }

        // Both must hold: the active profile has subtitles on (no profile gives false) and the
        // type flag above is true.
        override fun shouldDisplayDefaultSubtitles(): Boolean =
                userViewModel.getActiveProfile()?.hasEnabledSubtitles == true && isSubtitlesActivatedByDefault

        // The setter drops its value, so the language is always worked out again from the active
        // profile; with the flag off, no profile, or a null profile language, it falls back to the
        // French label.
        override var defaultSubtitleLanguage: String
            set(value) {}
            get() = if (isSubtitlesActivatedByDefault) {
                userViewModel.getActiveProfile()?.getFormattedSubtitleLanguage(this@VideoPlayerActivity) ?: getString(R.string.language_subtitle_audio_language_french)
            } else {
                getString(R.string.language_subtitle_audio_language_french)
            }

        // Gated by isSubtitlesActivatedByDefault like the subtitle language, with the same
        // fallback to the French label.
        override var defaultAudioLanguage: String
            set(value) {}
            get() = if (isSubtitlesActivatedByDefault) {
                userViewModel.getActiveProfile()?.getFormattedAudioLanguage(this@VideoPlayerActivity) ?: getString(R.string.language_subtitle_audio_language_french)
            } else {
                getString(R.string.language_subtitle_audio_language_french)
            }

        // Maps each localized language label to the track language codes that count as that
        // language; for example the French label matches fr, fre or fra. A new map is built on
        // every read.
        override val languageMapping: HashMap<String, List<String>>
            get() = HashMap(mapOf(
                    getString(R.string.language_subtitle_audio_language_french) to listOf("fr", "fre", "fra"),
                    getString(R.string.language_subtitle_audio_language_english) to listOf("en", "eng"),
                    getString(R.string.language_subtitle_audio_language_spanish) to listOf("es", "spa"),
                    getString(R.string.language_subtitle_audio_language_italian) to listOf("it", "ita"),
                    getString(R.string.language_subtitle_audio_language_dutch) to listOf("nl", "dut", "nld"),
                    getString(R.string.language_subtitle_audio_language_german) to listOf("de", "ger", "deu"),
                    getString(R.string.language_subtitle_audio_language_qad) to listOf("qad")
            ))
    }

    // Posted for live and restart content while the player is in the foreground
    private val refreshRunnable = object : Runnable {
        // Does one controller refresh; run never posts itself again, so each refresh comes from a
        // scheduleChannelRefresh call.
        override fun run() {
            controller.refreshContent()
        }
    }

    /**
     * The controls' link back to the activity: navigation from the rail, favourites, casting,
     * restart and the idle-session dialog all pass through here.
     */
    private val playerListener = object : ContentHandler {

        // Epoch milliseconds of the last rail load; 0 means none has run yet, which lets the first
        // call through every check in playContent.
        var lastShown = 0L

        // Read once, when playerListener is created.
        override val isRestartEnabled = RemoteConfigValues.PlayerConfig.isRestartEnabled

        override val cardRailView: RailItemBinder = object : RailItemBinder {
            // If the tapped card is the item the player was opened from, just go back: a LinkItem
            // with the same id when sourceOpen is 1, or a video or program item whose cwId equals
            // contentIdentifier when sourceOpen is 2. Any other card goes back to the caller with
            // RESULT_OK and the activity finishes.
            override fun bindDetails(item: Card, title: TextView?, image: ImageView?, source: String?) {
                if (item is LinkItem) {
                    if (sourceOpen == 1 && item.id == videoContent.id) {
                        onBackPressed()
                    } else {
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra(BaseActivity.getPlayerResultDestinationArgKey(), item)
                        })
                        finish()
                    }
                } else {
                    if (sourceOpen == 2 && ((item as Any) is VideoContent || item is ProgramItem) && item.cwId == videoContent.contentIdentifier) {
                        onBackPressed()
                    } else {
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra(BaseActivity.getPlayerResultDestinationArgKey(), item)
                        })
                        finish()
                    }
                }
            }
        }

        // 3 × 60 × 1000 = 180000 ms, the shortest gap between two rail loads.
        val minIntervalMs = 3 * 60 * 1000

        // Never runs on TV. The first call always loads; after that, non-live content never
        // reloads, and live content reloads at most every 3 minutes. Example: first load at t=0; a
        // live call at t=60000 skips, since 60000 < 180000; one at t=210000 loads and moves
        // lastShown on.
        override fun playContent(content: VideoContent) {
            if (DeviceUtils.isTv(this@VideoPlayerActivity)) return
            if (!content.isLinearOrRestart && lastShown > 0) return

            val now = Date().time
            if (now - lastShown < minIntervalMs && lastShown > 0) return
            lastShown = now

            // Rail sections are pushed to the controls only from the Loading branch when it
            // carries data; the Error and Success branches do nothing.
            playerRepository.loadContentPage(content).observeWithError(this@VideoPlayerActivity, errorManager, { resource ->
                when (resource.status) {
                    Status.Loading -> {
                        resource.data?.let {
                            controller.setRailSections(it.sections, content.channel?.id)
                        }
                    }
                    Status.Error -> {

                    }
                    Status.Success -> {

                    }
                }
            }, {})
        }

        // The installed handler stops playback first, then passes the error on with its message
        // turned into a display string by errorString.
        override fun setErrorListener(errorListener: (PlayerError) -> Unit) {
            this@VideoPlayerActivity.errorHandler = {
                mediaPlayer.stop()
                errorListener(PlayerError(it.eventName, it.date, errorString(it.message)))
            }
        }

        // The toggle is shown at once, before the server answers; if the subscription request
        // comes back as Error the flag flips back and the controls are told again. Example: false
        // becomes true on tap, and returns to false on a failed request.
        override fun setFavoriteListener(result: (Boolean, Boolean) -> Unit) {
            isFavorite = isFavorite.not()
            result(true, isFavorite)
            playerRepository.setChannelSubscription(videoContent.id, isFavorite).observeWithError(this@VideoPlayerActivity, errorManager, {
                if (it.status == Status.Error) {
                    isFavorite = isFavorite.not()
                    result(true, isFavorite)
                }
            }, {})
        }

        // Restart is offered when at least one set-top box is known. The cast block asks the user
        // to choose a box, then sends a play request at the position in whole seconds: a
        // currentTime of 95500 becomes 95. The play result is observed but not used.
        override fun setPlaybackListeners(restartCallback: (Boolean) -> Unit, stbCastListener: (() -> Unit) -> Unit) {
            restartCallback(stbViewModel.getDevices().isEmpty().not())
            stbCastListener {
                requestUpnpDevice(stbViewModel, ChooseBoxActivity.ChooseBoxOption.CAST_TO_STB) {
                    stbViewModel.play(PlayRequest.build(videoContent, mediaPlayer.player.currentTime.toInt() / 1000)).observe(this@VideoPlayerActivity, Observer {

                    })
                }
            }
        }

        // Comes straight from a remote-config flag, not from the player's state.
        override val isPlayingLive: Boolean
            get() = RemoteConfigValues.isSkipWelcomeFusion

        // Keeps the controls' lock-dialog callback so parentalDialogLauncher can show it later.
        override fun setPlaybackStateListener(onContentLocked: (Boolean, () -> Unit) -> Unit) {
            this@VideoPlayerActivity.parentalDialogLauncher = onContentLocked
        }

        override val languageMapping: HashMap<String, List<String>>
            get() = HashMap(mapOf(
                    getString(R.string.language_subtitle_audio_language_french) to listOf("fr", "fre", "fra"),
                    getString(R.string.language_subtitle_audio_language_english) to listOf("en", "eng"),
                    getString(R.string.language_subtitle_audio_language_spanish) to listOf("es", "spa"),
                    getString(R.string.language_subtitle_audio_language_italian) to listOf("it", "ita"),
                    getString(R.string.language_subtitle_audio_language_dutch) to listOf("nl", "dut", "nld"),
                    getString(R.string.language_subtitle_audio_language_german) to listOf("de", "ger", "deu"),
                    getString(R.string.language_subtitle_audio_language_qad) to listOf("qad")
            ))

        // In seconds; showSessionExpiredAlert turns it into 10 × 1000 = 10000 ms.
        override val sessionExpiredTimeout: Int
            get() = 10

        // skipResume makes the next onResume return right after setting the system UI flags, so
        // pin handling, the refresh loop, player resume and tracking are all skipped when
        // MiniInfoActivity comes back. If a PIN was already accepted, pinRequiredEvent is raised
        // again before leaving.
        override fun restartContent(videoContent: VideoContent) {
            if (isParentalChecked)
                userViewModel.pinRequiredEvent.value = true
            skipResume = true
            MiniInfoActivity.start(baseActivity, if (videoContent.isLinearOrRestart) ProgramItem(videoContent.contentIdentifier, "") else ProgramItem(videoContent.contentIdentifier, ""))
        }

        // The live refresh loop stops while the question is open. Yes reports true; No, Back or
        // the timeout report false, because the timeout cancels the dialog and cancelling goes
        // through the cancel listener. Each path removes the timeout so it cannot fire after an
        // answer. Handler() binds to the calling thread's looper, so this must run on a looper
        // thread.
        override fun showSessionExpiredAlert(completionListener: CompletionListenerWithBooleanResult) {

            if (videoContent.videoType == VideoType.LINEAR ||
                    videoContent.videoType == VideoType.RESTART) {
                refreshHandler.removeCallbacks(refreshRunnable)
            }

            Handler().apply {
                // Filled in inside apply before the dialog is shown, so the timeout runnable
                // always finds it.
                var dialog: AlertDialog? = null
                val timeoutRunnable = Runnable { dialog?.cancel() }
                AlertDialog.Builder(this@VideoPlayerActivity, R.style.AlertDialogTheme)
                        .setMessage(R.string.player_are_you_still_there_message)
                        .setPositiveButton(R.string.player_are_you_still_there_yes) { _, _ ->
                            removeCallbacks(timeoutRunnable)
                            completionListener.onSuccess(true)
                        }
                        .setNegativeButton(R.string.player_are_you_still_there_no) { _, _ ->
                            removeCallbacks(timeoutRunnable)
                            completionListener.onSuccess(false)
                        }.setOnCancelListener {
                            removeCallbacks(timeoutRunnable)
                            completionListener.onSuccess(false)
                        }
                        .create()
                        .apply {
                            dialog = this
                            setOnShowListener {
                                // The countdown starts only once the dialog is on screen, not when
                                // it is built.
                                postDelayed(timeoutRunnable, sessionExpiredTimeout * 1000L)
                            }
                            safeShow()
                        }
            }

        }
    }

    /**
     * Acts like a lateinit property: reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    var refreshHandler: Handler get() = refreshHandlerField ?: throw UninitializedPropertyAccessException("refreshHandler")
        set(value) {
            refreshHandlerField = value
        }

    private var refreshHandlerField: Handler? = null

    /**
     * Seeded from the channel in onCreate and flipped by setFavoriteListener.
     */
    var isFavorite = false

    /**
     * True from the moment the join report is sent until the leave report; it stops a second join
     * and makes leaveChannel do nothing when no join went out.
     */
    private var isChannelLeavePending = false

    /**
     * Epoch seconds used as the join time in the join report, and again in the leave report to
     * work out the watched duration.
     */
    private var channelJoinTime = 0L

    /**
     * Holds whatever computeProgressPercent returned when tracking started, null for RESTART; both
     * tracking calls pass it in their channel id slot.
     */
    private var trackingChannelId: Int? = 0

    private var trackingInfo: PlayerTrackingInfo? = null

    /**
     * Epoch milliseconds when tracking last started; sendProgressIfReady measures watched time
     * from here.
     */
    var startTime = 0L

    /**
     * Assigned in onCreate; duration and progress for tracking are read from it.
     */
    var currentContent: VideoContent? = null

    private var isCompleted = false

    /**
     * While true, onResume does not resume the player and onStart does start it; cleared in
     * onResume once parental approval is either not needed or already given.
     */
    private var isFirstResume = true

    private var skipResume = false

    private var sourceOpen = 0

    var isChannelSelected = false

    /**
     * True only while trackingRunnable is queued on handler.
     */
    var isPendingTrackingPost = false

    /**
     * Set once a stop report goes out, so a second onPause sends nothing until tracking starts
     * again.
     */
    var isProgressSent = false

    /**
     * True once the start report window has passed; sendProgressIfReady sends nothing until then.
     */
    private var isProgressTrackable = false

    /**
     * Written on activity pause and by the app-wide pause; ForegroundBackgroundListener.resume
     * reads it to decide whether to keep playback paused.
     */
    var playerState = PlayerState.NONE

    /**
     * Main-thread handler for the join and tracking runnables; onDestroy clears everything still
     * queued on it.
     */
    private var handler: Handler = Handler()

    /**
     * Injection runs before super.onCreate, and initPlayer before setContentView because the view
     * comes from mediaPlayer. setupPlayerListeners then starts playback and tracking, and only
     * after that are refreshHandler and the join timer set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        VooApplication.component.injectVideoPlayer(this)
        super.onCreate(savedInstanceState)
        // A parental code given on another screen (Lock channels, kid mode) unlocks nothing here.
        userViewModel.pinRequiredEvent.value = false

        // The cast throws if the bundle or the content inside it is missing, so the activity
        // cannot run without content.
        videoContent = intent.getBundleExtra("VIDEO_CONTENT_BUNDLE_EXTRA")?.getParcelable<VideoContent>("VIDEO_CONTENT_EXTRA") as VideoContent
        trackingInfo = intent.getParcelableExtra("TRACKING_EXTRA")
        sourceOpen = intent.getIntExtra("SOURCE_OPEN", 0)
        isFavorite = videoContent.channel?.isFavorite ?: false

        currentContent = videoContent

        initPlayer()
        setContentView(mediaPlayer.view)
        setupPlayerListeners()
        refreshHandler = Handler()
        startChannelJoinTimer()

        ProcessLifecycleOwner.get().lifecycle.addObserver(foregroundBackgroundListener)

        if (DeviceUtils.isTv(this)) {
            startPollingIfLive()
        }
    }

    /**
     * Pending join and tracking posts are dropped, the app-wide observer is removed and the player
     * released before the refresh handler is cleared.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        cancelTrackingPost()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(foregroundBackgroundListener)
        mediaPlayer.release()
        refreshHandler.removeCallbacksAndMessages(null)
        super.onDestroy()

    }

    /**
     * Muting first silences the stream right away, before the activity finishes.
     */
    override fun onBackPressed() {
        mediaPlayer.player.mute()
        super.onBackPressed()
    }

    /**
     * The player gets the key first, as UP or DOWN with its repeat count; only keys it does not
     * consume reach the back handling. It returns false in every case, so the framework sees the
     * key as not handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!mediaPlayer.onRemoteAction(mapKeyCode(keyCode), if (event?.action == KeyEvent.ACTION_UP) RemoteAction.UP else RemoteAction.DOWN, event?.repeatCount ?: 0)) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK, 86 -> {
                    onBackPressed()
                }
            }
        }
        return false
    }

    /**
     * The player state is saved before the player pauses. A start report still queued is
     * cancelled; if one already went out, a stop report is sent. Example: leaving after 10 s sends
     * neither, because isProgressTrackable is still false.
     */
    override fun onPause() {
        super.onPause()
        playerState = mediaPlayer.player.state
        when {
            videoContent.videoType == VideoType.LINEAR ||
            videoContent.videoType == VideoType.RESTART -> {
                refreshHandler.removeCallbacks(refreshRunnable)
            }
        }
        mediaPlayer.onPause()
        cancelTrackingPost()
        sendProgressIfReady()
    }

    /**
     * Immersive flags are set on every resume, even when skipResume makes the method return early.
     */
    override fun onResume() {
        super.onResume()

        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)

        if (skipResume) {
            skipResume = false
            return
        }

        when {
            // A PIN just entered marks the content as checked and clears the event. isFirstResume
            // goes back to true, so this pass does not call mediaPlayer.onResume, and the parental
            // check below then clears it.
            userViewModel.pinRequiredEvent.value == true -> {
                isParentalChecked = true
                isFirstResume = true
                userViewModel.pinRequiredEvent.value = false
                startTracking()
            }
            else -> isParentalChecked = false
        }
        scheduleChannelRefresh()

        // Skipped on the first resume, because setupPlayerListeners already started playback and
        // tracking.
        if (!isFirstResume) {
            mediaPlayer.onResume()
            startTracking()
        }

        // isFirstResume stays true while the content needs parental approval the profile has not
        // given, so later resumes keep skipping mediaPlayer.onResume and onStart keeps calling
        // mediaPlayer.onStart.
        val parentalRequired = videoContent.isParentalRequired(userManager.parentalRating)
        when {
            !parentalRequired -> { //Not parental content
                isFirstResume = false
            }
            parentalRequired && isParentalChecked -> { //Parental content already checked
                isFirstResume = false
            }
        }
        // Removing the old observers first keeps repeated resumes from stacking them; every
        // connection or discovery change refreshes the controls.
        stbViewModel.getConnected().removeObservers(this)
        stbViewModel.getDiscovering().removeObservers(this)
        stbViewModel.getConnected().observe(this, Observer {
            controller.refreshContent()
        })

        stbViewModel.getDiscovering().observe(this, Observer {
            controller.refreshContent()
        })
    }

    /**
     * Starts the player only while the first resume is still pending; after that, onResume resumes
     * it instead.
     */
    override fun onStart() {
        super.onStart()
        if (isFirstResume) {
            mediaPlayer.onStart()
        }
    }

    fun hasToolbar(): Boolean = TODO("not implemented")

    override fun isFullscreen(): Boolean = true

    /**
     * Logs in to ATES again; the session it returns replaces the one atesClient holds, so the next
     * session id or public id read is fresh.
     */
    override fun refreshToken(completionListener: CompletionListener) {
        // LiveData observers must be added on the main thread, hence runOnUiThread. An Error
        // status reports its message through onError; any other status calls onSuccess.
        runOnUiThread {
            playerRepository.loadSession(this).observe(this, Observer {
                if (it.status == Status.Error) completionListener.onError(it.message, null)
                else completionListener.onSuccess()
            })
        }
    }

    override fun onChannelsUpdated() {}

    override fun onChannelsUnlocked() {}

    /**
     * Only Player deep links act. When the channel arrives with data, this player closes and a new
     * one starts for that channel; an Error status shows the error code.
     */
    fun handleDeepLink(uri: Uri?) {
        if (uri != null) {
            val deepLink = (baseActivity as BaseActivity).deepLinkManager.parse(uri)
            if (deepLink is DeepLink.Player) {
                playerRepository.loadChannel(deepLink.channelId).observeWithError(this, errorManager, { response ->
                    when (response.status) {
                        Status.Loading -> {
                            onChannelsUpdated()
                            response.data?.let {
                                onBackPressed()
                                VideoPlayerActivity.startActivity(this, it)
                            }
                        }
                        Status.Error -> {
                            showError(ErrorMessage(errorCode = response.message))
                            onChannelsUpdated()
                        }
                        Status.Success -> onChannelsUnlocked()
                    }
                })
            }
        }
    }

    /**
     * Phones get a ValsaFen engine fed by theoSettings; TVs get ExoPlayer with subtitle
     * concatenation on. Both share sessionHandler, and DefaultMediaPlayer receives controlFactory,
     * so the controls are built through it.
     */
    private fun initPlayer() {
        sessionHandler = PlayerSessionHandler(baseActivity, playerRepository)
        val wrappedPlayer = when {
            !DeviceUtils.isTv(this) -> {
                val info = be.talrovex.player.valsafen.manager.AppInfo("VOOTV+ Mobile", "2021.05.02")
                WrappedPlayer(ValsaFen(this, theoSettings, info), sessionHandler)
            }
            else -> {
                val info = be.talrovex.player.exoplayer.AppInfo("VOOTV+ TV", "2021.05.02")
                WrappedPlayer(ExoPlayer(this, info).apply {
                    enableSubtitleConcat(true)
                }, sessionHandler)
            }
        }
        // The phone's player casts through the app's one Cast wrapper
        if (!DeviceUtils.isTv(this)) wrappedPlayer.initChromecast(TheoChromecastWrapper.getInstance(applicationContext))
        mediaPlayer = DefaultMediaPlayer(
                this,
                wrappedPlayer,
                controlFactory,
                this,
                sessionHandler,
                null,
                playerSettings,
                null)
    }

    /**
     * Missing channel fields fall back to an empty channel number and false for favourite and
     * locked; name and logos stay null.
     */
    fun VideoContent.buildEmptyLinearContent(): VideoContent {
        return VideoContent.getEmptyLinearVideoContent(
                this.id,
                this.channel?.channelName,
                this.channel?.channelNumber ?: "",
                this.channel?.isFavorite ?: false,
                this.channel?.isLocked ?: false,
                this.channel?.logoForDarkBackground,
                this.channel?.logoForLightBackground)
    }

    /**
     * The source depends on type: RESTART and any other content with a channel use liveDuration,
     * catch-up and VOD use the stored duration, everything else uses 1. A null or zero result
     * becomes 1, so the percentage maths never divides by zero, and sendProgressIfReady reads 1 as
     * "report 100".
     */
    private fun getContentDuration(): Long {

        val duration: Long = if (currentContent?.videoType == VideoType.RESTART) {
            currentContent?.liveDuration() ?: 1
        } else if (currentContent?.videoType?.isCatchUp() == true) {
            currentContent?.duration?.toLong() ?: 1
        } else if (currentContent?.channel != null) {
            currentContent?.liveDuration() ?: 1
        } else if (currentContent?.videoType == VideoType.VOD) {
            currentContent?.duration?.toLong() ?: 1
        } else {
            1
        }

        return duration.takeIf {
            it != 0L
        } ?: 1
    }

    /**
     * Listeners are attached before start, so the first state and error events are caught.
     * COMPLETED on VOD, catch-up or trailer saves a bookmark and closes the player; PLAYING clears
     * the completed flag.
     */
    private fun setupPlayerListeners() {
        mediaPlayer.addOnStateChangedListener(object : OnStateChangedListener {
            override fun onStateChanged(state: PlayerState) {

                if (state == PlayerState.COMPLETED) {
                    isCompleted = true
                    when {
                        videoContent.videoType == VideoType.VOD ||
                        videoContent.videoType.isCatchUp() ||
                        videoContent.videoType == VideoType.TRAILER -> {
                            sessionHandler.saveBookmark(videoContent)
                            this@VideoPlayerActivity.finish()
                        }
                    }
                }

                if (state == PlayerState.PLAYING) {
                    isCompleted = false
                }
            }
        })
        mediaPlayer.addErrorListener(object : OnErrorListener {
            override fun onError(error: PlayerError) {
                errorManager.reportError(error.eventName)
                // For this event the stream restarts with a fresh session instead of only being
                // reported.
                if (error.eventName == "STREAM_LP_ERROR_EVENT") {
                    retryStreamWithNewSession()
                }
            }
        })
        // Playback starts at position 0, and tracking starts at the same moment.
        mediaPlayer.start(videoContent, 0L)
        startTracking()
    }

    /**
     * True for linear and restart content, except restart content that is paused. Example: a
     * paused RESTART stream gives false, a paused LINEAR one true.
     */
    fun isWatchingLive(): Boolean {
        val currentVideoContent = mediaPlayer.currentVideoContent
        if (currentVideoContent != null && currentVideoContent.isLinearOrRestart) {
            if (mediaPlayer.player.state == PlayerState.PAUSED &&
                    mediaPlayer.currentVideoContent?.videoType == VideoType.RESTART) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * Called only on TV, from onCreate; non-live content never polls.
     */
    private fun startPollingIfLive() {
        when {
            videoContent.videoType != VideoType.LINEAR &&
            videoContent.videoType != VideoType.RESTART -> return
        }
        pollChannels()
    }

    /**
     * Removing before posting keeps at most one refresh queued.
     */
    fun scheduleChannelRefresh() {
        when {
            videoContent.videoType != VideoType.LINEAR &&
            videoContent.videoType != VideoType.RESTART -> return
        }

        refreshHandler.removeCallbacks(refreshRunnable)
        refreshHandler.post(refreshRunnable)
    }

    /**
     * The join is reported only after 30000 ms of watching live or restart content; onDestroy
     * drops it if the user leaves sooner.
     */
    fun startChannelJoinTimer() {
        when {
            videoContent.videoType != VideoType.LINEAR &&
            videoContent.videoType != VideoType.RESTART -> return
        }
        handler.postDelayed(channelJoinRunnable, 30000L)
    }

    /**
     * For LINEAR the join time is now minus 30 s in epoch seconds, the moment viewing began:
     * 1700000030000 ms gives 1700000000. Other types use the programme start date in seconds, or 0
     * when it is missing.
     */
    private val channelJoinRunnable = Runnable {
        if (!isChannelLeavePending) {
            isChannelLeavePending = true

            channelJoinTime = when {
                videoContent.videoType == VideoType.LINEAR -> (System.currentTimeMillis() - 30000L) / 1000
                else -> videoContent.startDate?.time?.div(1000) ?: 0L
            }

            mainViewModel.joinChannel(ChannelJoinRequest.Builder(
                    userViewModel.getActiveUserId(),
                    videoContent.id,
                    videoContent.id,
                    null,
                    channelJoinTime,
                    atesClient.session.sessionId,
                    trackingInfo?.uxRef,
                    trackingInfo?.trackId)
                    .build()
            )
        }
    }

    /**
     * Fires 30 s after startTracking and sends the start report unless one is already tracked.
     * Every run then marks tracking as live and ready for one stop report.
     */
    private val trackingRunnable = Runnable {
        when {
            currentContent != null && !isProgressTrackable -> {
                mainViewModel.trackPlaybackStart(
                        currentContent!!,
                        userViewModel.getActiveUserId(),
                        trackingChannelId,
                        trackingInfo)
            }
        }
        isPendingTrackingPost = false
        isProgressSent = false
        isProgressTrackable = true
    }

    /**
     * Removes the queued start report only when one is pending, then clears the flag.
     */
    fun cancelTrackingPost() {
        if (isPendingTrackingPost)
            handler.removeCallbacks(trackingRunnable)
        isPendingTrackingPost = false
    }

    /**
     * Any earlier post is cancelled first, so only one start report can be queued. The progress
     * snapshot and start time are taken here, and the start report follows 30000 ms later.
     */
    fun startTracking() {
        cancelTrackingPost()
        trackingChannelId = computeProgressPercent()
        startTime = System.currentTimeMillis()
        handler.postDelayed(trackingRunnable, 30000L)
        isPendingTrackingPost = true
        isProgressTrackable = false
    }

    /**
     * Nothing is sent while the start report is still queued, before one has gone out, or after a
     * stop was already sent. Duration progress is elapsed ms × 100 ÷ duration: 600000 elapsed over
     * 1200000 gives 50, and a duration of 1 gives 100.
     */
    fun sendProgressIfReady() {
        when {
            isPendingTrackingPost ||
            !isProgressTrackable ||
            isProgressSent -> return
        }
        isProgressSent = true

        val content = currentContent ?: return

        val percentageProgress = computeProgressPercent()

        val durationProgress = when {
            getContentDuration() == 1L -> 100L
            else -> (System.currentTimeMillis() - startTime) * 100 / getContentDuration()
        }.toInt()

        mainViewModel.trackPlaybackStop(
                content,
                userViewModel.getActiveUserId(),
                trackingChannelId,
                durationProgress,
                percentageProgress,
                trackingInfo)
    }

    /**
     * Checks run in order, so completion always wins with 100. Catch-up gives currentTime × 100 ÷
     * duration (30000 of 120000 gives 25), RESTART gives null, any other content with a channel
     * uses live progress, VOD uses the time formula, and the rest give 0.
     */
    private fun computeProgressPercent(): Int? {
        return when {
            isCompleted ->
                100
            currentContent?.videoType?.isCatchUp() == true ->
                (getPlayerCurrentTime() * 100L / getContentDuration()).toInt()
            currentContent?.videoType == VideoType.RESTART ->
                null
            currentContent?.channel != null ->
                getChannelProgress()
            currentContent?.videoType == VideoType.VOD ->
                (getPlayerCurrentTimeAlt() * 100L / getContentDuration()).toInt()
            else -> 0
        }
    }

    private fun getPlayerCurrentTime() = mediaPlayer.player.currentTime

    private fun getPlayerCurrentTimeAlt() = mediaPlayer.player.currentTime

    /**
     * 0 when there is no content or no live percentage.
     */
    private fun getChannelProgress() = currentContent?.currentLivePercentageFromStart() ?: 0

    /**
     * The stored session id and account public id are cleared, then the same content starts again
     * from the player's current position.
     */
    private fun retryStreamWithNewSession() {
        atesClient.session.sessionId = null
        atesClient.session.account?.publicId = null
        mediaPlayer.start(videoContent, mediaPlayer.player.currentTime)
    }

    /**
     * Only reports after a join was sent and only for live or restart content. "now" is the
     * current time minus 30 s in epoch seconds, and duration is now − channelJoinTime: joined at
     * 1000, left at clock 1630 gives now 1600 and duration 600. Clearing the flag makes a second
     * call do nothing.
     */
    fun leaveChannel() {
        if (!isChannelLeavePending) return
        if (videoContent.videoType != VideoType.LINEAR &&
                videoContent.videoType != VideoType.RESTART) return

        val now = (System.currentTimeMillis() - 30000L) / 1000

        mainViewModel.leaveChannel(ChannelLeaveRequest.Builder(
                userViewModel.getActiveUserId(),
                videoContent.id,
                videoContent.id,
                null,
                channelJoinTime,
                now - channelJoinTime,
                now,
                atesClient.session.sessionId,
                trackingInfo?.uxRef,
                trackingInfo?.trackId)
                .build()
        )
        isChannelLeavePending = false
    }

    /**
     * Receives app-wide lifecycle events from ProcessLifecycleOwner, so it acts when the whole app
     * goes to or comes back from the background.
     */
    inner class ForegroundBackgroundListener : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun pause() {
            mediaPlayer.pause()
            playerState = PlayerState.PAUSED
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun resume() {
            // For content other than LINEAR that was paused, a one-shot listener pauses again on
            // the next PLAYING state and removes itself, so the resumed player stays paused; live
            // channels simply carry on.
            if (playerState == PlayerState.PAUSED && mediaPlayer.currentVideoContent?.videoType != VideoType.LINEAR)
                mediaPlayer.addOnStateChangedListener(object : OnStateChangedListener {
                    override fun onStateChanged(state: PlayerState) {
                        if (state == PlayerState.PLAYING) {
                            mediaPlayer.pause()
                            mediaPlayer.removeOnStateChangedListener(this)
                        }

                    }
                })
        }

        /**
         * Playback stops fully whenever the app goes to the background.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun stop() {
            mediaPlayer.stop()
        }

    }

    /**
     * launchWhenStarted holds collection while the activity is below STARTED. Each list is stored,
     * and while live content is playing the player gets it with the current channel's position,
     * which is −1 when that channel is not in the list.
     */
    private fun pollChannels() {
        lifecycleScope.launchWhenStarted {
            channelViewModel.loadVideoContents(60000L)
                    .collect {
                        channelContents = it.toList()

                        if (isWatchingLive()) {
                            val index = channelContents!!.indexOfFirst { content ->
                                content.channel?.id == videoContent.channel?.id
                            }
                            mediaPlayer.updateVideoContents(channelContents!!, index)
                        }
                    }
        }
    }
}
