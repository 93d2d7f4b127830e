// Stand-in for the player SDK's ExoMediaController (the SDK, a renderer, is not available here): the media calls of the scripts, mapped onto the native player.
package com.valsafen.android.internal.exoplayer.mediaController

import com.valsafen.android.internal.exoplayer.mse.JsMediaSource

interface ExoMediaController {
    fun clearAllEventListener()
    fun getCurrentTimeInMs(): Long
    fun getDuration(): Long
    fun prepareMediaSource(): JsMediaSource?
    fun getVolume(): Float
    fun isEnded(): Boolean
    fun isPlaying(): Boolean
    fun pause()
    fun play()
    fun reset()
    fun seek(time: Long)
    fun setAllEventListener(cookie: Int)
    fun setDrmOffline(configurationJSON: String, offlineLicenseJSON: String)
    fun setDrmOnline(configurationJSON: String)
    fun setPlaybackRate(playbackRate: Float)
    fun setVolume(volume: Float)
    fun unload()
}
