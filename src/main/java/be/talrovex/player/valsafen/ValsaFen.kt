/*
 * Wraps one ValsaFenView whose player events set internalState through listeners registered once
 * in init. The position is cached in lastTime from those events rather than read from the player.
 * start picks the local or streaming source and sets it with a DRMtoday configuration, and the
 * events that follow drive the state. When initSettings ran first, start also fills the plugin's
 * title and live flag. release stops playback, detaches analytics and destroys the view.
 */
package be.talrovex.player.valsafen

import app.config.HostSettings
import android.content.Context
import android.view.View
import be.talrovex.player.PlayerSettingsHandler
import be.talrovex.player.chromecast.ChromecastWrapper
import be.talrovex.player.valsafen.chromecast.TheoChromecastWrapper
import be.talrovex.player.exoplayer.BuildConfig
import be.talrovex.player.helper.BundleHelper
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.talrovex.player.player.AbstractPlayer
import be.talrovex.player.player.PlayerState
import be.talrovex.player.valsafen.manager.AppInfo
import com.npaw.youbora.lib6.plugin.Options
import com.npaw.youbora.lib6.plugin.Plugin
import com.npaw.youbora.lib6.valsafen.ValsafenAdapter
import com.npaw.youbora.lib6.valsafen.ValsafenAdsAdapter
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.PlayerEventTypes
import com.valsafen.android.api.player.track.texttrack.TextTrackMode
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.TypedSource
import com.valsafen.android.api.source.drm.KeySystemConfiguration
import com.valsafen.android.api.source.drm.preintegration.DRMTodayConfiguration
import java.util.Date

/**
 * The mobile player: plays a VideoContent in a ValsaFenView and turns the view's events into
 * player states. Times are kept in milliseconds; the view counts in seconds.
 */
class ValsaFen(
    private val context: Context,
    private val settings: ValsaFenSettingsHandler,
    private val appInfo: AppInfo
) : AbstractPlayer<View>() {

    companion object {
        /** The version of the player SDK. */
        val version: String
            get() = ValsaFenView.VERSION
    }

    /**
     * The view owns the player, and both serve this object until release destroys the view.
     */
    private val valsaFenView = ValsaFenView(context)
    private val player = valsaFenView.player

    override val view: View
        get() = valsaFenView

    /** Last time (s) the view reported; refreshed on every time update, seek and source change. */
    private var lastTime = 0.0

    private var playerSettingsHandler: PlayerSettingsHandler? = null
    private var analytics: Plugin? = null

    /**
     * Converts seconds to milliseconds, and NaN gives 0. 5400.5 s gives 5400500 ms.
     */
    override val duration: Long
        get() = player.duration.let { if (it.isNaN()) 0L else (it * 1000).toLong() }

    /**
     * Reads the cached time, so it only moves when an event updates lastTime. 12.3456 s gives
     * 12345 ms.
     */
    override val currentTime: Long
        get() = (lastTime * 1000).toLong()

    /**
     * The state goes to PREPARING only when the player has a source. Otherwise only lastTime is
     * taken.
     */
    private val sourceChangeListener = EventListener<com.valsafen.android.api.event.player.SourceChangeEvent> {
        lastTime = it.currentTime
        if (player.src != null) internalState = PlayerState.PREPARING
    }
    private val canPlayListener = EventListener<com.valsafen.android.api.event.player.CanPlayEvent> {
        internalState = PlayerState.PREPARED
    }
    private val waitingListener = EventListener<com.valsafen.android.api.event.player.WaitingEvent> {
        internalState = PlayerState.BUFFERING
    }
    private val playingListener = EventListener<com.valsafen.android.api.event.player.PlayingEvent> {
        internalState = PlayerState.PLAYING
    }
    private val pauseListener = EventListener<com.valsafen.android.api.event.player.PauseEvent> {
        lastTime = it.currentTime
        // While the player is ended, a pause does not overwrite COMPLETED with PAUSED.
        if (!player.isEnded) internalState = PlayerState.PAUSED
    }
    private val seekingListener = EventListener<com.valsafen.android.api.event.player.SeekingEvent> {
        internalState = PlayerState.SEEKING
    }
    /**
     * After a seek the state returns to PAUSED or PLAYING according to whether the player is
     * paused.
     */
    private val seekedListener = EventListener<com.valsafen.android.api.event.player.SeekedEvent> {
        lastTime = it.currentTime
        internalState = if (player.isPaused) PlayerState.PAUSED else PlayerState.PLAYING
    }
    private val timeUpdateListener = EventListener<com.valsafen.android.api.event.player.TimeUpdateEvent> {
        lastTime = it.currentTime
    }
    private val endedListener = EventListener<com.valsafen.android.api.event.player.EndedEvent> {
        lastTime = it.currentTime
        internalState = PlayerState.COMPLETED
    }
    private val errorListener = EventListener<com.valsafen.android.api.event.player.ErrorEvent> {
        internalState = PlayerState.ERROR
        // The error object's message, or an empty string, is reported with the current time.
        notifyError(PlayerError(PlayerError.STREAM_ERROR_EVENT, Date(), it.errorObject.message ?: ""))
    }

    init {
        // The module context is set before the listeners are registered, and each event type gets
        // exactly one listener.
        ValsaFenModule.context = context.applicationContext
        player.addEventListener(PlayerEventTypes.SOURCECHANGE, sourceChangeListener)
        player.addEventListener(PlayerEventTypes.CANPLAY, canPlayListener)
        player.addEventListener(PlayerEventTypes.WAITING, waitingListener)
        player.addEventListener(PlayerEventTypes.PLAYING, playingListener)
        player.addEventListener(PlayerEventTypes.PAUSE, pauseListener)
        player.addEventListener(PlayerEventTypes.SEEKING, seekingListener)
        player.addEventListener(PlayerEventTypes.SEEKED, seekedListener)
        player.addEventListener(PlayerEventTypes.TIMEUPDATE, timeUpdateListener)
        player.addEventListener(PlayerEventTypes.ENDED, endedListener)
        player.addEventListener(PlayerEventTypes.ERROR, errorListener)
    }

    /** The app's Cast wrapper casts through this view's Chromecast. */
    override fun initChromecast(chromecastWrapper: ChromecastWrapper) {
        // The base class sees every wrapper. Only a TheoChromecastWrapper also gets the view's
        // Chromecast.
        super.initChromecast(chromecastWrapper)
        (chromecastWrapper as? TheoChromecastWrapper)?.theoChromecast = valsaFenView.cast.chromecast
    }

    /**
     * With video analytics enabled, the view is reported through a Youbora plugin whose options
     * come from the handler's extra parameters.
     */
    override fun initSettings(playerSettingsHandler: PlayerSettingsHandler) {
        this.playerSettingsHandler = playerSettingsHandler
        // The plugin is built only once. Later calls keep it, even when analytics are disabled by
        // then.
        if (playerSettingsHandler.isVideoAnalyticEnabled && analytics == null) {
            analytics = Plugin(Options(BundleHelper.mergeBundles(playerSettingsHandler.analyticExtraParameters)), context).apply {
                // The adapter follows the view's playback, and the ads adapter follows the player.
                adapter = ValsafenAdapter(valsaFenView)
                adsAdapter = ValsafenAdsAdapter(player)
            }
        }
    }

    /**
     * Downloads play from their local copy when there is one. The Widevine licence is asked from
     * DRMtoday for this customer and session.
     */
    override fun start(videoContent: VideoContent, sessionId: String, customerId: String) {
        this.videoContent = videoContent
        this.customerId = customerId
        // A DOWNLOAD with a null or empty localUrl streams from source instead.
        val src = if (videoContent.videoType == VideoType.DOWNLOAD && !videoContent.localUrl.isNullOrEmpty()) {
            videoContent.localUrl
        } else {
            videoContent.source
        }
        analytics?.options?.apply {
            contentTitle = videoContent.title
            // contentIsLive is true only for LINEAR content.
            contentIsLive = videoContent.videoType == VideoType.LINEAR
        }
        // Takes the licence URL from the host settings and the merchant from the build config,
        // then the customer and the session. The last argument is null.
        val drm = DRMTodayConfiguration(
            KeySystemConfiguration(HostSettings.url(BuildConfig.licence_acquisition_url)),
            BuildConfig.drm_merchant, customerId, sessionId, null
        )
        // After the source is set, the SOURCECHANGE, CANPLAY and later event listeners drive the
        // state.
        player.source = SourceDescription.Builder(TypedSource.Builder(src).drm(drm).build()).build()
    }

    override fun release() {
        // Progress updates stop first. After onDestroy neither the view nor its player is used
        // again.
        cancelProgressHandler()
        analytics?.removeAdapter()
        analytics?.removeAdsAdapter()
        player.stop()
        valsaFenView.onDestroy()
    }

    /**
     * STOPPED is set here because no registered listener handles the player's stop.
     */
    override fun stop() {
        player.stop()
        internalState = PlayerState.STOPPED
    }

    override fun pause() {
        // Only asks the player to pause, and internalState changes when the PAUSE event arrives.
        player.pause()
    }

    override fun play() {
        // Only asks the player to play, and PLAYING is set when the PLAYING event arrives.
        player.play()
    }

    override fun seekTo(position: Long) {
        // Converts milliseconds to seconds, so 90500 ms seeks to 90.5 s. The SEEKING and SEEKED
        // events then update the state and lastTime.
        player.setCurrentTime(position / 1000.0)
    }

    override fun mute() {
        player.isMuted = true
    }

    override fun unMute() {
        player.isMuted = false
    }

    override fun onPause() {
        // Passes the host's pause to the view, and onResume passes its resume.
        valsaFenView.onPause()
    }

    override fun onResume() {
        valsaFenView.onResume()
    }

    /** Tracks are named by their language, or by their label when they have none. */
    override val audioTracks: List<String>
        get() = player.audioTracks.map { it.language ?: it.label ?: "" }

    /**
     * A track with neither language nor label appears as an empty string.
     */
    override val subtitlesTracks: List<String>
        get() = player.textTracks.map { it.language ?: it.label ?: "" }

    /** Enabling a track disables the others. */
    override var currentAudioTrack: String?
        get() = player.audioTracks.firstOrNull { it.isEnabled }?.let { it.language ?: it.label }
        set(value) {
            // An unknown name changes nothing. The first track whose language, or label, matches
            // is enabled.
            val chosen = player.audioTracks.firstOrNull { (it.language ?: it.label) == value } ?: return
            player.audioTracks.forEach { it.isEnabled = it === chosen }
        }

    /** An empty or unknown name leaves every subtitle track off. */
    override var currentSubtitlesTrack: String?
        get() = player.textTracks.firstOrNull { it.mode == TextTrackMode.SHOWING }?.let { it.language ?: it.label }
        set(value) {
            // Every track whose name equals value is shown, so duplicate names show together. All
            // others are disabled.
            player.textTracks.forEach {
                it.mode = if (!value.isNullOrEmpty() && (it.language ?: it.label) == value) TextTrackMode.SHOWING else TextTrackMode.DISABLED
            }
        }
}
