// Stand-in for Youbora's BaseAdapter (the NPAW analytics library is not served; nothing is sent): the base of the adapters: the getters a plugin reads and the fire calls that move the view state.
package com.npaw.youbora.lib6.adapter

open class BaseAdapter<PlayerT>(player: PlayerT?) {
    var player: PlayerT? = player

    val flags = PlaybackFlags()

    open fun registerListeners() {}

    open fun unregisterListeners() {}

    /** Unregisters the listeners and lets go of the player. */
    open fun dispose() {
        unregisterListeners()
        player = null
    }

    open fun getPlayhead(): Double? = null

    open fun getPlayrate(): Double = 1.0

    open fun getDuration(): Double? = null

    open fun getBitrate(): Long? = null

    open fun getLatency(): Double? = null

    open fun getRendition(): String? = null

    open fun getResource(): String? = null

    open fun getPlayerName(): String? = null

    open fun getPlayerVersion(): String? = null

    open fun getVersion(): String = "6.7.4-generic"

    open fun fireStart(params: MutableMap<String, String> = HashMap()) {
        flags.isStarted = true
    }

    open fun fireJoin(params: MutableMap<String, String> = HashMap()) {
        if (flags.isStarted) flags.isJoined = true
    }

    open fun firePause(params: MutableMap<String, String> = HashMap()) {
        if (flags.isJoined) flags.isPaused = true
    }

    open fun fireResume(params: MutableMap<String, String> = HashMap()) {
        flags.isPaused = false
    }

    open fun fireBufferBegin(params: MutableMap<String, String> = HashMap()) {
        if (flags.isJoined) flags.isBuffering = true
    }

    open fun fireBufferEnd(params: MutableMap<String, String> = HashMap()) {
        flags.isBuffering = false
    }

    open fun fireSeekBegin(params: MutableMap<String, String> = HashMap()) {
        if (flags.isJoined) flags.isSeeking = true
    }

    open fun fireSeekEnd(params: MutableMap<String, String> = HashMap()) {
        flags.isSeeking = false
    }

    open fun fireStop(params: MutableMap<String, String> = HashMap()) {
        flags.reset()
    }

    open fun fireError(msg: String? = null, code: String? = null, errorMetadata: String? = null) {}

    /** A fatal error also ends the view. */
    open fun fireFatalError(msg: String? = null, code: String? = null, errorMetadata: String? = null) {
        fireError(msg, code, errorMetadata)
        fireStop()
    }
}
