/*
 * Reports ad playback from a ValsaFen Player to the Youbora ad-tracking lifecycle. Ad begin and
 * end events start and stop each ad, and the ad-break end event closes the break. The player's
 * pause, play and playing events map to pause, resume and join, with no break check of their own.
 * getPlayhead asks the player asynchronously and returns the last cached answer, which fireStop
 * resets.
 */
package com.npaw.youbora.lib6.valsafen

import com.npaw.youbora.lib6.adapter.AdAdapter
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.ads.AdBeginEvent
import com.valsafen.android.api.event.ads.AdBreakEndEvent
import com.valsafen.android.api.event.ads.AdEndEvent
import com.valsafen.android.api.event.ads.AdErrorEvent
import com.valsafen.android.api.event.ads.AdsEventTypes
import com.valsafen.android.api.event.player.PauseEvent
import com.valsafen.android.api.event.player.PlayEvent
import com.valsafen.android.api.event.player.PlayerEventTypes
import com.valsafen.android.api.event.player.PlayingEvent
import com.valsafen.android.api.player.Player
import com.valsafen.android.api.player.RequestCallback

class ValsafenAdsAdapter(player: Player) : AdAdapter<Player>(player) {
    private var lastPlayhead: Double? = super.getPlayhead()

    /**
     * Restores the base default so the next ad does not start from the previous ad's playhead.
     */
    private fun resetValues() {
        lastPlayhead = super.getPlayhead()
    }

    override fun fireStop(params: MutableMap<String, String>) {
        super.fireStop(params)
        resetValues()
    }

    /**
     * Returns the value from an earlier callback, not the one requested here. Unlike the content
     * adapter, it requests the time even during a break, and it makes no request when player is
     * null.
     */
    override fun getPlayhead(): Double? {
       player?.requestCurrentTime(object : RequestCallback<Double> {
           override fun handleResult(d: Double?) {
               lastPlayhead = d
           }
       })
        return lastPlayhead
    }

    /**
     * Every listener added here is removed in unregisterListeners using the same field instance,
     * so these fields must not be replaced after construction.
     */
    override fun registerListeners() {
        super.registerListeners()

        player?.addEventListener(PlayerEventTypes.PAUSE, pauseEvent)
        player?.addEventListener(PlayerEventTypes.PLAY, playEvent)
        player?.addEventListener(PlayerEventTypes.PLAYING, playingEvent)
        player?.ads?.addEventListener(AdsEventTypes.AD_BEGIN, adBeginEvent)
        player?.ads?.addEventListener(AdsEventTypes.AD_END, adEndEvent)
        player?.ads?.addEventListener(AdsEventTypes.AD_BREAK_END, adBreakEndEvent)
        player?.ads?.addEventListener(AdsEventTypes.AD_ERROR, adErrorEvent)
    }

    override fun unregisterListeners() {
        super.unregisterListeners()

        player?.removeEventListener(PlayerEventTypes.PAUSE, pauseEvent)
        player?.removeEventListener(PlayerEventTypes.PLAY, playEvent)
        player?.removeEventListener(PlayerEventTypes.PLAYING, playingEvent)
        player?.ads?.removeEventListener(AdsEventTypes.AD_BEGIN, adBeginEvent)
        player?.ads?.removeEventListener(AdsEventTypes.AD_END, adEndEvent)
        player?.ads?.removeEventListener(AdsEventTypes.AD_BREAK_END, adBreakEndEvent)
        player?.ads?.removeEventListener(AdsEventTypes.AD_ERROR, adErrorEvent)

    }

    private val pauseEvent = EventListener<PauseEvent> {
        firePause()
    }

    private val playEvent = EventListener<PlayEvent> {
        fireResume()
    }

    private val playingEvent = EventListener<PlayingEvent> {
        fireJoin()
    }

    private val adBreakEndEvent = EventListener<AdBreakEndEvent> {
        fireAdBreakStop()
    }

    private val adBeginEvent = EventListener<AdBeginEvent> {
        fireStart()
    }

    private val adEndEvent = EventListener<AdEndEvent> {
        fireStop()
    }

    private val adErrorEvent = EventListener<AdErrorEvent> {
        // The ad error object is passed as the second argument and the other two are null.
        fireFatalError(null, it.error, null)
    }

    /**
     * This block is placed after every listener field, so registerListeners sees initialized
     * listeners instead of null ones.
     */
    init {
        registerListeners()
    }

}
