/*
 * Wraps a lower-level Player with session, bookmark, track-preference, playlist and remote-key
 * handling for concrete media players to build on. Lifecycle, track, listener and transport calls
 * go straight to the player. The player's state changes come back through a listener registered in
 * init, and they drive session rebuilding, bookmark saving, default track selection and the switch
 * from restart content back to linear content. The playlist lives in videoContents, with
 * currentIndex pointing at the playing item. start, updateVideoContents and the restart callbacks
 * rewrite both and push them to the optional control. start passes the chosen content to
 * startPlayback in a coroutine on the main dispatcher, and suspending helpers turn user-session
 * callbacks into coroutine results.
 */
package be.talrovex.player.mediaplayer

import be.talrovex.player.AppRatingReporter
import be.talrovex.player.PipListener
import be.talrovex.player.PlayerSettingsHandler
import be.talrovex.player.VideoContentSelectionListener
import be.talrovex.player.chromecast.ChromecastWrapper
import be.talrovex.player.control.AbstractAndroidControl
import be.talrovex.player.control.Control
import be.talrovex.player.control.ControlFactory
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.talrovex.player.player.OnCloseListener
import be.talrovex.player.player.OnErrorListener
import be.talrovex.player.player.OnLanguageChangedListener
import be.talrovex.player.player.OnProgressChangedListener
import be.talrovex.player.player.OnStateChangedListener
import be.talrovex.player.player.Player
import be.talrovex.player.player.PlayerState

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Generic over V, the type shared by the wrapped player, the control factory and the control it
 * creates. Only the player and the user session handler are required; every other collaborator may
 * be null and is then skipped through null-checked calls.
 */
abstract class AbstractMediaPlayer<V>(
    override val player: Player<out V>,
    override val controlFactory: ControlFactory<V>? = null,
    override val userSessionHandler: UserSessionHandler,
    override val sessionHandler: SessionHandler? = null,
    override val pipListener: PipListener? = null,
    override val playerSettingsHandler: PlayerSettingsHandler? = null,
    override val appRatingReporter: AppRatingReporter? = null
) : MediaPlayer<V> {
    /**
     * Subtitle track last chosen through selectSubtitleTrack. It takes precedence over the
     * player's report in currentSubtitleTrack and is selected again on every PREPARED, so the
     * choice survives a reload.
     */
    private var text: String? = null

    /**
     * Audio counterpart of text: it takes precedence in currentAudioTrack and is reselected on
     * every PREPARED.
     */
    private var audio: String? = null

    override val currentAudioTrack: String?
        get() = audio ?: player.currentAudioTrack

    override val currentSubtitleTrack: String?
        get() = text ?: player.currentSubtitlesTrack

    /**
     * Null until the first start or updateVideoContents. Restart copies are inserted at index 0,
     * ahead of the linear items they were cloned from.
     */
    override var videoContents: MutableList<VideoContent>? = null

    private var currentIndex = 0

    /**
     * Null while the playlist is null; otherwise the item at currentIndex.
     */
    override val currentVideoContent: VideoContent?
        get() = videoContents?.get(currentIndex)

    override val duration: Long
        get() = player.duration

    override val currentTime: Long
        get() = player.currentTime

    override val state: PlayerState
        get() = player.state

    /**
     * Returns an empty list when the player reports no tracks, so callers never handle null.
     */
    override val audioTracks: List<String>
        get() = player.audioTracks ?: listOf()
    override val subtitleTracks: List<String>
        get() = player.subtitlesTracks ?: listOf()

    /**
     * Forwards player state changes to the overridable onStateChanged. It is held in a field so
     * release can unregister the same instance.
     */
    private val onStateChangedListener: OnStateChangedListener = object : OnStateChangedListener {
        override fun onStateChanged(state: PlayerState) {
            this@AbstractMediaPlayer.onStateChanged(state)
        }
    }

    /**
     * Stores any language the user switches to as the new default on the settings handler.
     * getTextTrack and getAudioTrack read those defaults on a PREPARED that occurs before
     * isSettingsInit is set.
     */
    private val onLanguageChangedListener = object : OnLanguageChangedListener {
        override fun onAudioLanguageChanged(audioTrack: String) {
            playerSettingsHandler?.defaultAudioLanguage = audioTrack
        }

        override fun onSubtitleLanguageChanged(textTrack: String) {
            playerSettingsHandler?.defaultSubtitleLanguage = textTrack
        }
    }

    /**
     * Passed by start as refreshData to control.setCurrentIndex and then reset to true. The
     * restart callbacks clear it so that moving to or from a restart copy skips the refresh once.
     */
    private var mustRefreshDataOnStart = true

    /**
     * One-shot guard that keeps checkBookmarkIfNeeded from acting more than once per instance.
     */
    private var isFirstRun = true
    
    /**
     * Becomes true after default tracks have been applied on a PREPARED with a settings handler;
     * from then on the defaults are not applied again.
     */
    private var isSettingsInit = false

    protected var control: Control<V>? = null

    private val videoContentSelectionListener: VideoContentSelectionListener

    /**
     * The listeners are attached before the control is created. The selection listener is assigned
     * last because it is handed to that control.
     */
    init {
        playerSettingsHandler?.let {
            isSettingsInit = false
            player.initSettings(it)
        }
        this.player.addOnStateChangedListener(onStateChangedListener)
        this.player.addOnLanguageChangedListener(onLanguageChangedListener)
        appRatingReporter?.let {
            player.addAppRatingReporter(it)
        }
        control = controlFactory?.create(this, pipListener)
        // Callbacks the control uses to switch content. A plain selection always starts from
        // position 0.
        videoContentSelectionListener = object : VideoContentSelectionListener {
            override fun onVideoContentSelected(videoContent: VideoContent) {
                start(videoContent, 0L)
            }

            // Clones the content, marks the clone RESTART and puts it at the head, keeping the
            // original linear item in the list. Example: [A, B] becomes [A', A, B], and start(A')
            // sets currentIndex to 0.
            override fun startRestart(videoContent: VideoContent) {
                val clone = videoContent.clone()
                clone.videoType = VideoType.RESTART
                videoContents?.add(0, clone)
                mustRefreshDataOnStart = false
                start(clone, 0L)
            }

            // Returns to the LINEAR item of the same channel. If none is found, the restart item
            // itself is turned into LINEAR before removeAll runs, so it survives the removal.
            // Example: [A', A, B] becomes [A, B], and A is started at index 0.
            override fun endRestart(videoContent: VideoContent) {
                // Switch back to the LINEAR content of the same channel
                val linear = videoContents?.firstOrNull {
                    it.channel?.id == videoContent.channel?.id &&
                            it.videoType == VideoType.LINEAR
                }
                val content = if (linear != null){
                    linear
                }else{
                    videoContent.videoType = VideoType.LINEAR
                    videoContent
                }
                videoContents?.removeAll {
                    it.videoType == VideoType.RESTART
                }
                mustRefreshDataOnStart = false
                start(content, 0L)
            }

        }
        control?.videoContentSelectionListener = videoContentSelectionListener
    }

    private var forcePause = false
    /**
     * Ignored while casting, so the cast keeps running. Otherwise the player pauses, the session
     * is destroyed, and pausedOnce tells onResume to rebuild the session.
     */
    override fun onPause() {
        val chromecastWrapper: ChromecastWrapper? = player.chromecastWrapper
        if (chromecastWrapper == null || !chromecastWrapper.isCasting) {
            player.onPause()
            sessionHandler?.destroySession()
            pausedOnce = true
        }
    }

    /**
     * The session is rebuilt only after a pause actually destroyed it; the first resume after
     * creation only forwards the call.
     */
    override fun onResume() {
        player.onResume()
        if (pausedOnce) {
            resumeSession()
        }
    }

    override fun onStart() {
        player.onStart()
    }

    override fun onStop() {
        player.onStop()
    }

    /**
     * Does nothing while casting. The bookmark is saved before the session is destroyed, and the
     * listeners are removed before the player is released.
     */
    override fun release() {
        val chromecastWrapper: ChromecastWrapper? = player.chromecastWrapper
        if (chromecastWrapper == null || !chromecastWrapper.isCasting) {
            sessionHandler?.saveBookmark(currentVideoContent)
            sessionHandler?.destroySession()
            control?.release()
            control = null
            player.removeOnStateChangedListener(onStateChangedListener)
            player.removeOnLanguageChangedListener(onLanguageChangedListener)
            player.release()
            sessionHandler?.killKeepAlive()
        }
    }

    /**
     * Also remembered in text so that later reloads reselect it.
     */
    override fun selectSubtitleTrack(textTrack: String) {
        text = textTrack
        player.selectSubtitleTrack(textTrack)
    }

    override fun selectAudioTrack(audioTrack: String) {
        audio = audioTrack
        player.selectAudioTrack(audioTrack)
    }

    override fun mute() {
        player.mute()
    }

    override fun unMute() {
        player.unMute()
    }

    override fun disableSubtitles() {
        player.disableSubtitles()
    }

    override fun addOnStateChangedListener(listener: OnStateChangedListener) {
        player.addOnStateChangedListener(listener)
    }

    override fun removeOnStateChangedListener(listener: OnStateChangedListener) {
        player.removeOnStateChangedListener(listener)
    }

    override fun addOnProgressChangedListener(listener: OnProgressChangedListener) {
        player.addOnProgressChangedListener(listener)
    }

    override fun removeOnProgressChangedListener(listener: OnProgressChangedListener) {
        player.removeOnProgressChangedListener(listener)
    }

    override fun addErrorListener(listener: OnErrorListener) {
        player.addErrorListener(listener)
    }

    override fun removeErrorListener(listener: OnErrorListener) {
        player.removeErrorListener(listener)
    }

    override fun addAppRatingReporter(reporter: AppRatingReporter) {
        player.addAppRatingReporter(reporter)
    }

    override fun removeAppRatingReporter(reporter: AppRatingReporter) {
        player.removeAppRatingReporter(reporter)
    }

    /**
     * False when the player has no Chromecast wrapper.
     */
    override val isChromecastConnected: Boolean get() {
        val chromecastWrapper: ChromecastWrapper? = player.chromecastWrapper
        return chromecastWrapper != null && chromecastWrapper.isConnected
    }

    override fun addOnCloseListener(listener: OnCloseListener) {
        player.addOnCloseListener(listener)
    }

    override fun removeOnCloseListener(listener: OnCloseListener) {
        player.removeOnCloseListener(listener)
    }

    /**
     * Runs once per instance, reached only from PLAYING with DOWNLOAD content. It pauses, seeks to
     * the bookmark when the session handler allows it, then plays again; without a handler it just
     * resumes. It relies on bookmark being non-null whenever shouldStartFromBookmark returns true.
     */
    private fun checkBookmarkIfNeeded() {
        if (isFirstRun) {
            isFirstRun = false
            GlobalScope.launch(Dispatchers.Main) {
                val videoContent: VideoContent? = currentVideoContent
                if (videoContent != null) {
                    pause()
                    val sessionHandler: SessionHandler? = sessionHandler
                    if (sessionHandler == null) {
                        play()
                        return@launch
                    }
                    if (sessionHandler.shouldStartFromBookmark(videoContent)) {
                        seekTo(videoContent.bookmark!!)
                    }
                    play()
                }
            }
        }
    }

    private var pausedOnce = false

    /**
     * Seeks 10 seconds ahead, for example from 65000 ms to 75000 ms, and then lets the control
     * refresh its end time.
     */
    private fun fastForward() {
        seekTo(player.currentTime + TimeUnit.SECONDS.toMillis(10))
        control?.updateEndTime()
    }

    /**
     * Seeks 10 seconds back, for example from 65000 ms to 55000 ms, and then refreshes the
     * control's end time.
     */
    override fun rewind() {
        seekTo(player.currentTime - TimeUnit.SECONDS.toMillis(10))
        control?.updateEndTime()
    }

    /**
     * The player receives the current position as the seek origin along with the target.
     */
    override fun seekTo(position: Long) {
        player.seekFromTo(player.currentTime, position)
    }

    /**
     * Last content that reached PREPARED. It limits the seek to 0 to the first preparation of each
     * new item.
     */
    var previousVideoContent: VideoContent? = null

    /**
     * Central reaction to player states. STOPPED or COMPLETED on restart content hands over to
     * endRestart, which starts the channel's linear content.
     */
    protected open fun onStateChanged(state: PlayerState) {
        when (state) {
            PlayerState.STOPPED, PlayerState.COMPLETED -> {
                currentVideoContent?.let {
                    if (it.videoType == VideoType.RESTART) {
                        videoContentSelectionListener.endRestart(it)
                    }
                }
            }
            // Cancels the destruction that PAUSED scheduled. If the session is already gone and
            // the content is not DOWNLOAD, resumeSession captures the position and queues a new
            // start, and the current playback is stopped right away.
            PlayerState.PLAYING -> {
                sessionHandler?.cancelScheduledSessionDestruction()
                if (sessionHandler?.isSessionDestroyed == true
                    && currentVideoContent?.videoType != VideoType.DOWNLOAD
                ) {
                    resumeSession()
                    player.stop()
                } else {
                    when (val videoType = currentVideoContent?.videoType) {
                        VideoType.DOWNLOAD -> checkBookmarkIfNeeded()
                        else -> {
                        }
                    }
                    if (forcePause) {
                        pause()
                        forcePause = false
                    }
                }
            }
            // Saves the bookmark and schedules session destruction; a later PLAYING cancels that
            // destruction.
            PlayerState.PAUSED -> {
                sessionHandler?.saveBookmark(currentVideoContent)
                sessionHandler?.scheduleSessionDestruction()
            }
            // A seek on a destroyed session restarts the content at the current position.
            PlayerState.SEEKING -> {
                if (sessionHandler?.isSessionDestroyed == true) {
                    resumeSession()
                }
            }
            // On the first preparation with a settings handler, default subtitles are applied only
            // if the handler asks for them, while the default audio is always attempted. Playback
            // then starts, and the user's explicit track choices are applied last so they override
            // the defaults.
            PlayerState.PREPARED -> {
                if (!isSettingsInit) {
                    playerSettingsHandler?.let {
                        if (it.shouldDisplayDefaultSubtitles()) {
                            val nextTextTrack =
                                getTextTrack(it.defaultSubtitleLanguage)
                            nextTextTrack?.let { t ->
                                player.selectSubtitleTrack(t)
                            }
                        }
                        val nextAudioTrack = getAudioTrack(it.defaultAudioLanguage)
                        nextAudioTrack?.let { t ->
                            player.selectAudioTrack(t)
                        }
                        isSettingsInit = true
                    }
                }
                play()
                // The comparison uses equality, so an item prepared again, for example after a
                // session resume, does not seek.
                when (currentVideoContent) {
                    previousVideoContent -> {
                    }
                    else -> {
                        // New time-shifted content whose bookmark is null or 0 is moved to
                        // position 0.
                        currentVideoContent?.videoType?.isTimeShifted()?.let {
                            if (it && currentVideoContent != null && (currentVideoContent?.bookmark ?: 0L) == 0L) {
                                seekTo(0)
                            }
                        }
                    }
                }
                audio?.let {
                    player.selectAudioTrack(it)
                }
                text?.let {
                    player.selectSubtitleTrack(it)
                }
                previousVideoContent = currentVideoContent
            }
            else -> {
            }
        }

    }


    /**
     * Returns the first subtitle track whose lowercased name is listed under language in
     * languageMapping. Example: with the mapping "fr" to ["fra"] and tracks ["ENG", "FRA"], it
     * returns "FRA". It returns null when there are no tracks, no mapping, no entry for language,
     * or no match.
     */
    private fun getTextTrack(language: String?): String? {
        player.subtitlesTracks?.let {
            for (track in it) {
                playerSettingsHandler?.languageMapping?.let {
                    if (it[language]?.contains(track.toLowerCase()) == true) {
                        return track
                    }
                }

            }
        }
        return null
    }

    /**
     * Same lookup as getTextTrack, run over the player's audio tracks.
     */
    private fun getAudioTrack(language: String?): String? {
        player.audioTracks?.let {
            for (track in it) {
                playerSettingsHandler?.languageMapping?.let {
                    if (it[language]?.contains(track.toLowerCase()) == true) {
                        return track
                    }
                }

            }
        }
        return null
    }

    /**
     * Sends one request with redirect following off, a single synchronous call that blocks the
     * calling thread. On a redirect with a non-empty Location, the source of the same instance is
     * replaced, so only one hop is resolved. A null source becomes an empty URL, which the OkHttp
     * request builder rejects; that exception and any network failure are caught, and the content
     * is returned unchanged.
     */
    internal fun handleRedirect(videoContent: VideoContent): VideoContent {
        // Read the redirect target instead of following it
        val client = OkHttpClient.Builder()
            .followRedirects(false)
            .build()
        try {
            val request = Request.Builder()
                .url(videoContent.source ?: "")
                .addHeader("X-Requested-With", "com.example.mediaapp")
                .build()
            FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->
                if (response.isRedirect) {
                    val location = response.header("Location")
                    if (!location.isNullOrEmpty()) {
                        videoContent.source = location
                    }
                }
            }
        } catch (e: Exception) {
            val error = "Error on redirect : ${e.message}"
        }
        return videoContent
    }

    /**
     * Suspends until the listener wrapping the continuation delivers the parental permission
     * result.
     */
    internal suspend fun checkPermission(content: VideoContent): Boolean =
        suspendCancellableCoroutine { continuation ->
            userSessionHandler.checkParentalPermission(content, CheckPermissionListener(continuation))
        }

    /**
     * Suspends until the user session handler reports through the listener whether streaming could
     * start.
     */
    internal suspend fun doesStartStreamingSucceed(content: VideoContent): Boolean =
        suspendCancellableCoroutine { continuation ->
            userSessionHandler.startStreaming(content, StreamingResultListener(continuation))
        }

    /**
     * Suspends until the public customer id arrives through the listener.
     */
    internal suspend fun getCustomerId(): String =
        suspendCancellableCoroutine { continuation ->
            userSessionHandler.fetchPublicId(CustomerIdListener(continuation))
        }

    /**
     * Suspends until the session id arrives; the listener is also given this player.
     */
    internal suspend fun getSessionId(): String =
        suspendCancellableCoroutine { continuation ->
            userSessionHandler.fetchSessionId(SessionIdListener(continuation, this))
        }

    /**
     * Captures the position before launching, so the new start resumes where playback was even if
     * the player is stopped in the meantime. start destroys the old session first.
     */
    private fun resumeSession() {
        val currentTime = player.currentTime
        currentVideoContent?.let {
            GlobalScope.launch(Dispatchers.Main) {
                start(it, currentTime)
            }
        }
    }

    /**
     * Stores the position as the bookmark before showing the dialog. Confirming restarts the
     * current item through start(currentIndex); dismissing stops playback and informs the session
     * handler.
     */
    fun showSessionExpiredAlert() {
        currentVideoContent?.bookmark = player.currentTime
        control?.showSessionExpiredAlert(object : CompletionListenerWithBooleanResult {
            override fun onSuccess(response: Boolean) {
                sessionHandler?.stopSessionTimer()
                if (response) {
                    start(currentIndex)
                } else {
                    stop()
                    sessionHandler?.handleExpiredDismiss()
                }
            }
        })
    }

    /**
     * Takes the item at index, or falls back to the current content when the playlist is null, and
     * starts it with a null time code.
     */
    private fun start(index: Int) {
        val content: VideoContent? = videoContents?.get(index) ?: currentVideoContent
        content?.let {
            start(it, null)
        } ?: kotlin.run {
            throw NullPointerException()
        }
    }

    override fun restart() {
        player.restart()
    }

    /**
     * On LINEAR content this steps to the next item if there is one, so at index 2 of 3 nothing
     * happens; on other content it seeks 10 seconds ahead.
     */
    private fun next() {
        if (currentVideoContent?.videoType == VideoType.LINEAR) {
            if (currentIndex + 1 < (videoContents?.size ?: 0)) {
                start(currentIndex + 1)
            }
        } else {
            fastForward()
        }
    }

    /**
     * On LINEAR content this steps to the previous item unless already at index 0; on other
     * content it seeks 10 seconds back.
     */
    private fun previous() {
        if (currentVideoContent?.videoType == VideoType.LINEAR) {
            if (currentIndex > 0) {
                start(currentIndex - 1)
            }
        } else {
            rewind()
        }
    }

    /**
     * The control sees every event first, but its result is returned only for keys that are not
     * handled here. isFirstDown limits the toggle and skip keys to the initial press, so holding a
     * key does not repeat them.
     */
    override fun onRemoteAction(key: RemoteKey, action: RemoteAction, repeatCount: Int): Boolean {
        val isFirstDown: Boolean =  repeatCount == 0 && action == RemoteAction.DOWN
        val isUp: Boolean = repeatCount == 0 && action == RemoteAction.UP
        val customControlResult = control?.onRemoteAction(key, action, repeatCount)
        when (key) {
            // Pausing is ignored for LINEAR content, but the key is still reported as handled.
            RemoteKey.PAUSE -> {
                if (currentVideoContent?.videoType != VideoType.LINEAR) {
                    pause()
                    pause()
                }
                return true
            }
            RemoteKey.PLAY -> {
                play()
                return true
            }
            RemoteKey.SELECT -> {
            }
            // Toggles play and pause only for content that is neither LINEAR nor UNKNOWN;
            // otherwise the control's result decides.
            RemoteKey.PLAY_PAUSE -> if (isFirstDown) {
                if (currentVideoContent?.videoType != VideoType.LINEAR && currentVideoContent?.videoType != VideoType.UNKNOWN) {
                    if (player.state == PlayerState.PLAYING) {
                        if (currentVideoContent?.videoType != VideoType.LINEAR) {
                            pause()
                        }
                    } else {
                        play()
                    }
                    return true
                }
            }
            // Restart content is restarted. Other content is stopped if it is not already stopped,
            // and the key is then reported as unhandled.
            RemoteKey.STOP -> when (currentVideoContent?.videoType) {
                VideoType.RESTART -> {
                    player.restart()
                    return true
                }
                else -> if (player.state != PlayerState.STOPPED) {
                    player.stop()
                    return false
                }
            }
            // Handled here only when the control has no horizontal navigation. The flag records
            // whether seeking began while paused; it stays true once set. Then previous() changes
            // channel or seeks back.
            RemoteKey.LEFT -> if (control?.hasHorizontalNavigation() == false) {
                (control as? AbstractAndroidControl)?.let {
                    it.seekingWithPausedContent = player.state == PlayerState.PAUSED || it.seekingWithPausedContent
                }
                previous()
                return true
            }
            // Mirror of LEFT that moves forward through next().
            RemoteKey.RIGHT -> if (control?.hasHorizontalNavigation() == false) {
                (control as? AbstractAndroidControl)?.let {
                    it.seekingWithPausedContent = player.state == PlayerState.PAUSED || it.seekingWithPausedContent
                }
                next()
                return true
            }
            // Acts only on the first press and records the paused state for the control as LEFT
            // does.
            RemoteKey.REWIND -> if (isFirstDown) {
                (control as? AbstractAndroidControl)?.let {
                    it.seekingWithPausedContent = player.state == PlayerState.PAUSED || it.seekingWithPausedContent
                }
                rewind()
                return true
            }
            // Acts only on the first press and records the paused state for the control as LEFT
            // does.
            RemoteKey.FAST_FORWARD -> if (isFirstDown) {
                (control as? AbstractAndroidControl)?.let {
                    it.seekingWithPausedContent = player.state == PlayerState.PAUSED || it.seekingWithPausedContent
                }
                fastForward()
                return true
            }
            else -> {
            }
        }
        return customControlResult == true
    }

    /**
     * Keeps the existing RESTART copies at the head and appends the new list. currentIndex refers
     * to the new list and is overridden when the current item is a restart copy or currentIndex is
     * negative. Example: old [R, X], new [A, B, C] and currentIndex 1 give [R, A, B, C], and B is
     * found at index 2. The refresh is skipped.
     */
    override fun updateVideoContents(videoContents: List<VideoContent>, currentIndex: Int) {
        val videoContent = currentVideoContent
        if (this.videoContents == null) {
            this.videoContents = mutableListOf()
        }
        this.videoContents = this.videoContents?.filter {
            it.videoType == VideoType.RESTART
        }?.toMutableList()
        this.videoContents?.addAll(videoContents.toMutableList())
        this.videoContents?.let { control?.updateVideoContents(it) }
        updateCurrentIndex(if (videoContent != null && (videoContent.videoType == VideoType.RESTART || currentIndex < 0)) videoContent else videoContents[currentIndex], false)
    }

    /**
     * Finds the item by equality first, then falls back to the first item with the same channel
     * number.
     */
    private fun updateCurrentIndex(videoContent: VideoContent, refreshData: Boolean = true) {
        currentIndex = videoContents?.indexOf(videoContent) ?: 0
        if (currentIndex == -1) {
            currentIndex = videoContents?.indexOfFirst { it.channel?.channelNumber == videoContent.channel?.channelNumber } ?: 0
        }
        control?.setCurrentIndex(currentIndex, refreshData)
    }

    /**
     * Seeds the playlist with this content when none exists and destroys any session. It consumes
     * the one-shot mustRefreshDataOnStart and updates the control synchronously; the actual
     * playback then starts later on the main dispatcher.
     */
    override fun start(videoContent: VideoContent, timeCode: Long?) {
        if (videoContents == null) {
            videoContents = mutableListOf(videoContent)
        }
        sessionHandler?.destroySession()
        updateCurrentIndex(videoContent, mustRefreshDataOnStart)
        mustRefreshDataOnStart = true
        control?.updateVideoContents(videoContents ?: throw NullPointerException())
        control?.configure()
        GlobalScope.launch(Dispatchers.Main) {
            startPlayback(videoContent, timeCode)
        }
    }

    override fun play() {
        player.play()
    }

    override fun pause() {
        player.pause()
    }

    /**
     * Unlike pause, this also destroys the session and stops its keep-alive.
     */
    override fun stop() {
        player.stop()
        sessionHandler?.destroySession()
        sessionHandler?.stopKeepAlive()
    }


}
