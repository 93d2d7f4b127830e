/*
 * Builds one SimpleExoPlayer and keeps its track selector and DRM callback as fields. This lets
 * start hand each session to the callback, and lets the track properties rewrite the selector's
 * parameters later. Playback events become internalState only in the listener, and in start, stop
 * and seekTo, which set it directly. Call start before play. release detaches the listener and
 * frees the player, and the released player cannot be used again.
 */
package be.talrovex.player.exoplayer

import app.config.HostSettings
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import be.talrovex.player.PlayerSettingsHandler
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.talrovex.player.player.AbstractPlayer
import be.talrovex.player.player.PlayerState
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import java.util.Date

/**
 * The TV player: plays a VideoContent with ExoPlayer on a SurfaceView, with the Widevine licence
 * from DRMtoday, and draws the subtitle cues in a text view over the video. Times are in
 * milliseconds.
 */
class ExoPlayer(private val context: Context, private val appInfo: AppInfo) : AbstractPlayer<View>() {

    /**
     * Kept so the audio and subtitle setters can rebuild its parameters and read the mapped track
     * info.
     */
    private val trackSelector = DefaultTrackSelector(context)
    /**
     * The licence requests carry "appName/appVersion" as User-Agent. start fills in the content,
     * session and customer before each prepare.
     */
    private val drmCallback = WidevineDrmTodayMediaDrmCallback(DefaultHttpDataSourceFactory("${appInfo.appName}/${appInfo.appVersion}"))
    /**
     * Every media item goes through a DRM session manager backed by drmCallback, so licence
     * requests carry the fields start has set.
     */
    private val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context)
        .setTrackSelector(trackSelector)
        .setMediaSourceFactory(DefaultMediaSourceFactory(context).setDrmSessionManager(DefaultDrmSessionManager.Builder().build(drmCallback)))
        .build()
    private val surfaceView = SurfaceView(context)
    /**
     * onCues writes the cue text here instead of using a player subtitle view. The layout params
     * in view pin it to the bottom of the frame.
     */
    private val subtitleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * The surface fills the frame, and the subtitle text, added second, is drawn over it.
     */
    override val view: View = FrameLayout(context).apply {
        addView(surfaceView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addView(subtitleView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /** With concatenation, every cue on screen is shown, one per line; without, only the first. */
    private var subtitleConcat = false
    /**
     * Tells the first READY after start apart from later ones. start resets it to false.
     */
    private var prepared = false

    fun enableSubtitleConcat(enable: Boolean) {
        subtitleConcat = enable
    }

    private val listener = object : Player.Listener {
        // IDLE is not mapped, so internalState keeps its previous value then.
        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_BUFFERING -> internalState = PlayerState.BUFFERING
                // The first READY after start is PREPARED. Later ones, e.g. after buffering or a
                // seek, become PLAYING or PAUSED according to playWhenReady.
                Player.STATE_READY -> if (!prepared) {
                    prepared = true
                    internalState = PlayerState.PREPARED
                } else {
                    internalState = if (player.playWhenReady) PlayerState.PLAYING else PlayerState.PAUSED
                }
                Player.STATE_ENDED -> internalState = PlayerState.COMPLETED
                else -> {
                }
            }
        }

        // Covers play and pause while already READY, which do not change the playback state. Not
        // playing while buffering or ended is left to onPlaybackStateChanged.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                internalState = PlayerState.PLAYING
            } else if (player.playbackState == Player.STATE_READY && !player.playWhenReady) {
                internalState = PlayerState.PAUSED
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            internalState = PlayerState.ERROR
            // The error's message, or an empty string, is reported with the time of the error.
            notifyError(PlayerError(PlayerError.STREAM_ERROR_EVENT, Date(), error.message ?: ""))
        }

        override fun onCues(cues: MutableList<com.google.android.exoplayer2.text.Cue>) {
            // Cues without text are skipped. With no text cue the view is emptied in both modes,
            // since an empty join and the fallback both give "".
            val texts = cues.mapNotNull { it.text?.toString() }
            subtitleView.text = if (subtitleConcat) texts.joinToString("\n") else texts.firstOrNull() ?: ""
        }
    }

    /**
     * The surface and listener are attached once here, before any start.
     */
    init {
        player.setVideoSurfaceView(surfaceView)
        player.addListener(listener)
    }

    /**
     * The player reports TIME_UNSET until the duration is known, and that is returned as 0.
     */
    override val duration: Long
        get() = player.duration.let { if (it == C.TIME_UNSET) 0L else it }

    override val currentTime: Long
        get() = player.currentPosition

    override fun initSettings(playerSettingsHandler: PlayerSettingsHandler) {
    }

    /** Downloads play from their local copy when there is one. */
    override fun start(videoContent: VideoContent, sessionId: String, customerId: String) {
        // The content and customer go to the base class, and the session to the DRM callback,
        // before the media item is set and prepare runs.
        this.videoContent = videoContent
        this.customerId = customerId
        drmCallback.videoContent = videoContent
        drmCallback.sessionId = sessionId
        drmCallback.customerId = customerId
        // A DOWNLOAD with a null or empty localUrl streams from source instead.
        val src = if (videoContent.videoType == VideoType.DOWNLOAD && !videoContent.localUrl.isNullOrEmpty()) {
            videoContent.localUrl
        } else {
            videoContent.source
        }
        // Reset so the next READY reports PREPARED again for this content.
        prepared = false
        internalState = PlayerState.PREPARING
        try {
            player.setMediaItem(MediaItem.Builder().setUri(src)
                .setDrmUuid(C.WIDEVINE_UUID)
                .setDrmLicenseUri(HostSettings.url(BuildConfig.licence_acquisition_url))
                .build())
            player.prepare()
        } catch (e: RuntimeException) {
            // A source this build of ExoPlayer has no module for (HLS, DASH) is refused here.
            internalState = PlayerState.ERROR
            notifyError(PlayerError(PlayerError.STREAM_ERROR_EVENT, Date(), e.message ?: ""))
        }
    }

    /**
     * Stops progress updates first, then detaches the listener so the released player reports no
     * more state changes.
     */
    override fun release() {
        cancelProgressHandler()
        player.removeListener(listener)
        player.release()
    }

    /**
     * STOPPED is set here because the player's stop leads to IDLE, which the listener does not
     * map.
     */
    override fun stop() {
        player.stop()
        internalState = PlayerState.STOPPED
    }

    /**
     * Only clears playWhenReady. If READY, onIsPlayingChanged then sees playWhenReady false and
     * sets PAUSED.
     */
    override fun pause() {
        player.playWhenReady = false
    }

    override fun play() {
        player.playWhenReady = true
    }

    /**
     * SEEKING holds until the listener sees BUFFERING, or READY, which then gives PLAYING or
     * PAUSED.
     */
    override fun seekTo(position: Long) {
        internalState = PlayerState.SEEKING
        player.seekTo(position)
    }

    /**
     * Volume 0 keeps the audio track selected, and unMute restores full volume 1.
     */
    override fun mute() {
        player.volume = 0f
    }

    override fun unMute() {
        player.volume = 1f
    }

    /**
     * Reads the first format of each current track group and keeps groups whose MIME type maps to
     * trackType. It lists each language, or label, once in group order and leaves out groups with
     * neither. Audio groups en, en, fr give [en, fr].
     */
    private fun languages(trackType: Int): List<String> {
        val result = mutableListOf<String>()
        val groups = player.currentTrackGroups
        for (i in 0 until groups.length) {
            val format = groups.get(i).getFormat(0)
            val type = com.google.android.exoplayer2.util.MimeTypes.getTrackType(format.sampleMimeType)
            if (type == trackType) {
                (format.language ?: format.label)?.let { if (!result.contains(it)) result.add(it) }
            }
        }
        return result
    }

    /** Tracks are named by their language, or by their label when they have none. */
    override val audioTracks: List<String>
        get() = languages(C.TRACK_TYPE_AUDIO)

    override val subtitlesTracks: List<String>
        get() = languages(C.TRACK_TYPE_TEXT)

    override var currentAudioTrack: String?
        get() = player.audioFormat?.let { it.language ?: it.label }
        set(value) {
            // Prefers the given language. If a group has no language but its label matches, an
            // override forces that group's first track, since a preferred language cannot pick it.
            // Older overrides on the audio renderer are cleared first. Without an audio renderer
            // only the preference is set.
            val builder = trackSelector.buildUponParameters().setPreferredAudioLanguage(value)
            val audioIndex = rendererIndex(C.TRACK_TYPE_AUDIO)
            if (audioIndex >= 0) {
                builder.clearSelectionOverrides(audioIndex)
                val groups = trackSelector.currentMappedTrackInfo?.getTrackGroups(audioIndex)
                if (groups != null) {
                    for (i in 0 until groups.length) {
                        val format = groups.get(i).getFormat(0)
                        if (format.language == null && format.label == value) {
                            builder.setSelectionOverride(audioIndex, groups, DefaultTrackSelector.SelectionOverride(i, 0))
                            break
                        }
                    }
                }
            }
            trackSelector.setParameters(builder)
        }

    /** An empty or null name turns subtitles off. */
    override var currentSubtitlesTrack: String?
        get() = if (trackSelector.parameters.getRendererDisabled(rendererIndex(C.TRACK_TYPE_TEXT))) null else trackSelector.parameters.preferredTextLanguages.firstOrNull()
        set(value) {
            // Disabling the text renderer hides every subtitle, and the getter then returns null.
            // Otherwise the getter returns the first preferred text language.
            val off = value.isNullOrEmpty()
            trackSelector.setParameters(trackSelector.buildUponParameters()
                .setRendererDisabled(rendererIndex(C.TRACK_TYPE_TEXT), off)
                .setPreferredTextLanguage(if (off) null else value))
        }

    /**
     * Index of the first renderer of this track type, or -1 when the player has none.
     */
    private fun rendererIndex(trackType: Int): Int {
        for (i in 0 until player.rendererCount) {
            if (player.getRendererType(i) == trackType) return i
        }
        return -1
    }
}
