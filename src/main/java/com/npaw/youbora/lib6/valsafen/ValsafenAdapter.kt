/*
 * Reports playback of a ValsaFen view to the Youbora content-tracking lifecycle by turning player
 * events into fire calls and answering metric getters from the player. The listeners are stored in
 * fields, so registerListeners and unregisterListeners add and remove the same instances. The
 * isOnABreak flag is set by ad-break begin and cleared by ad-break end. It gates the play, pause
 * and playing handlers and freezes the playhead. Several getters query the player through
 * asynchronous callbacks and return the last cached answer, so a reading can lag one call behind.
 * fireStop clears these caches for the next view.
 */
package com.npaw.youbora.lib6.valsafen

import com.npaw.youbora.lib6.YouboraLog
import com.npaw.youbora.lib6.YouboraUtil
import com.npaw.youbora.lib6.adapter.PlayerAdapter
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.ads.AdBreakBeginEvent
import com.valsafen.android.api.event.ads.AdBreakEndEvent
import com.valsafen.android.api.event.ads.AdsEventTypes
import com.valsafen.android.api.event.player.CanPlayEvent
import com.valsafen.android.api.event.player.EndedEvent
import com.valsafen.android.api.event.player.ErrorEvent
import com.valsafen.android.api.event.player.PauseEvent
import com.valsafen.android.api.event.player.PlayEvent
import com.valsafen.android.api.event.player.PlayerEventTypes
import com.valsafen.android.api.event.player.PlayingEvent
import com.valsafen.android.api.event.player.SeekedEvent
import com.valsafen.android.api.event.player.SeekingEvent
import com.valsafen.android.api.event.player.WaitingEvent
import com.valsafen.android.api.player.Player
import com.valsafen.android.api.player.RequestCallback
import com.valsafen.android.api.player.track.mediatrack.MediaTrack
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality

import java.util.Date

class ValsafenAdapter(player: ValsaFenView) : PlayerAdapter<ValsaFenView>(player) {
    private val playerObject: Player = player.player

    private var lastHeight: Int = 0
    private var lastWidth: Int = 0
    /**
     * True between an ad-break begin event and an ad-break end event.
     */
    private var isOnABreak: Boolean = false
    /**
     * These start from the base adapter's defaults and change only when a player callback arrives.
     */
    private var lastPlayhead: Double? = super.getPlayhead()
    private var lastLatency: Double? = super.getLatency()

    /**
     * Runs after each stop so that a new view does not inherit the old view's size, break state or
     * cached readings.
     */
    private fun resetValues() {
        lastHeight = 0
        lastWidth = 0
        isOnABreak = false
        lastPlayhead = super.getPlayhead()
        lastLatency = super.getLatency()
    }

    private val playEvent = EventListener<PlayEvent> {
        // This has to be done in order to prevent to fire Start when we come from an ad
        if (!isOnABreak) {
            fireResume()
            fireStart()
        }
    }

    private val pauseEvent = EventListener<PauseEvent> {
        // This has to be done in order to prevent to fire Pause when we go to a break
        if (!isOnABreak) {
            firePause()
        }
    }

    private val playingEvent = EventListener<PlayingEvent> {
        // This has to be done in order to prevent to fire Start and Join when we come from an ad
        if (!isOnABreak) {
            fireStart()
            fireJoin()
        }
    }

    private val seekingEvent = EventListener<SeekingEvent> {
        // When the buffering flag is already set, seek begin is not reported.
        if (!flags.isBuffering) {
            fireSeekBegin()
        }
    }

    private val seekedEvent = EventListener<SeekedEvent> { fireSeekEnd() }

    private val endedEvent = EventListener<EndedEvent> { fireStop() }

    private val waitingEvent = EventListener<WaitingEvent> { fireBufferBegin() }

    private val canPlayEvent = EventListener<CanPlayEvent> { fireBufferEnd() }

    private val errorEvent = EventListener<ErrorEvent> {
        // Only a message containing the invalid-XML text is reported through fireError. Any other
        // message goes to fireFatalError, and so does a null message. The outer it is the
        // ErrorEvent and the inner ones are the message string.
        it.errorObject.message?.takeIf {
            it.contains("document could not be loaded - Invalid XML") }?.let { fireError(it) } ?: fireFatalError(it.errorObject.message)
    }

    private val adBreakBegin = com.valsafen.android.api.event.EventListener<AdBreakBeginEvent> { isOnABreak = true }

    private val adBreakEnd = com.valsafen.android.api.event.EventListener<AdBreakEndEvent> { isOnABreak = false }

    /**
     * This runs after the listener fields above are initialized. Placed above them, it would
     * register null listeners.
     */
    init {
        registerListeners()
    }

    override fun fireStop(params: MutableMap<String, String>) {
        super.fireStop(params)
        resetValues()
    }

    /**
     * Uses the bandwidth of the first video track's active quality. With no video tracks or no
     * active quality, the base adapter's bitrate is kept.
     */
    override fun getBitrate(): Long? {
        val videoTracks = playerObject.videoTracks
        var bitrate = super.getBitrate()

        if (videoTracks.length() > 0) {
            (videoTracks.getItem(0) as MediaTrack<VideoQuality>).activeQuality
                ?.run { bitrate = bandwidth }
        }

        return bitrate
    }

    override fun getDuration(): Double? {
        return playerObject.duration
    }

    /**
     * The request is asynchronous, so this returns the value cached by an earlier call, and the
     * first call returns the base default. Latency is the current time minus the program date
     * time, in milliseconds. For example, now at 10000 and a program time of 4500 give 5500.0. A
     * null date leaves the cache unchanged.
     */
    override fun getLatency(): Double? {
        playerObject.requestCurrentProgramDateTime(object : RequestCallback<Date> {
            override fun handleResult(date: Date?) {
                date?.let {
                    lastLatency = (Date().time - it.time).toDouble()
                    YouboraLog.debug("Latency: $lastLatency")
                }
            }
        })

        return lastLatency
    }

    override fun getPlayerVersion(): String? {
        return this.player?.version
    }

    override fun getPlayerName(): String = "ValsaFen"

    /**
     * During a break no request is made, so the last content playhead stays cached.
     */
    override fun getPlayhead(): Double? {
        if (!isOnABreak) {
            playerObject.requestCurrentTime(object : RequestCallback<Double> {
                override fun handleResult(d: Double?) {
                    lastPlayhead = d
                }
            })
        }
        return lastPlayhead
    }

    override fun getPlayrate(): Double {
        // A rate of 0.0 is replaced by the base adapter's default playrate.
        return if (playerObject.playbackRate == 0.0) super.getPlayrate() else  playerObject.playbackRate
    }

    /**
     * Width and height arrive through callbacks, so the string uses the values cached earlier,
     * which are 0 until the first answer. A null bitrate is passed as 0.0.
     */
    override fun getRendition(): String? {
        playerObject.requestVideoWidth(object : RequestCallback<Int> {
            override fun handleResult(integer: Int) {
                lastWidth = integer
            }
        })

        playerObject.requestVideoHeight(object : RequestCallback<Int> {
            override fun handleResult(integer: Int) {
                lastHeight = integer
            }
        })
        val bitrate =  getBitrate()

        return YouboraUtil.buildRenditionString(
            lastWidth,
            lastHeight,
            bitrate?.toDouble() ?: 0.0
        )
    }

    override fun getResource(): String? {
        return playerObject.src
    }

    override fun getVersion(): String = "6.7.4-${getPlayerName()}"

    /**
     * The ad-break listeners are registered on the player's ads object, not on the player itself.
     */
    override fun registerListeners() {
        super.registerListeners()

        playerObject.addEventListener(PlayerEventTypes.PLAY, playEvent)
        playerObject.addEventListener(PlayerEventTypes.PAUSE, pauseEvent)
        playerObject.addEventListener(PlayerEventTypes.PLAYING, playingEvent)
        playerObject.addEventListener(PlayerEventTypes.SEEKING, seekingEvent)
        playerObject.addEventListener(PlayerEventTypes.SEEKED, seekedEvent)
        playerObject.addEventListener(PlayerEventTypes.ENDED, endedEvent)
        playerObject.addEventListener(PlayerEventTypes.WAITING, waitingEvent)
        playerObject.addEventListener(PlayerEventTypes.CANPLAY, canPlayEvent)
        playerObject.addEventListener(PlayerEventTypes.ERROR, errorEvent)
        playerObject.ads.addEventListener(AdsEventTypes.AD_BREAK_BEGIN, adBreakBegin)
        playerObject.ads.addEventListener(AdsEventTypes.AD_BREAK_END, adBreakEnd)
    }

    override fun unregisterListeners() {
        super.unregisterListeners()
        playerObject.removeEventListener(PlayerEventTypes.PLAY, playEvent)
        playerObject.removeEventListener(PlayerEventTypes.PAUSE, pauseEvent)
        playerObject.removeEventListener(PlayerEventTypes.PLAYING, playingEvent)
        playerObject.removeEventListener(PlayerEventTypes.SEEKING, seekingEvent)
        playerObject.removeEventListener(PlayerEventTypes.SEEKED, seekedEvent)
        playerObject.removeEventListener(PlayerEventTypes.ENDED, endedEvent)
        playerObject.removeEventListener(PlayerEventTypes.WAITING, waitingEvent)
        playerObject.removeEventListener(PlayerEventTypes.CANPLAY, canPlayEvent)
        playerObject.removeEventListener(PlayerEventTypes.ERROR, errorEvent)
        playerObject.ads.removeEventListener(AdsEventTypes.AD_BREAK_BEGIN, adBreakBegin)
        playerObject.ads.removeEventListener(AdsEventTypes.AD_BREAK_END, adBreakEnd)
    }
}
