package be.talrovex.player

import android.os.Bundle

interface PlayerSettingsHandler {

    /**
     * The default setters do nothing, so without an override the value stays French and writes are
     * dropped.
     */
    var defaultAudioLanguage: String
        get() = "French"
        set(audioTrack) {}

    var defaultSubtitleLanguage: String
        get() = "French"
        set(textTracks) {}

    val targetBuffer: Int
        get() = 60

    val liveOffset: Int
        get() = 0

    /**
     * The bitrate bounds have no default, so every implementer must supply them.
     */
    val initialBitrate: Long
    val minBitrate: Long
    val maxBitrate: Long

    fun shouldDisplayDefaultSubtitles(): Boolean = false
    fun getLanguageMapping(): HashMap<String, List<String>>? = null
    fun isSubtitlesActivatedByDefault(): Boolean = false

    fun getAnalyticExtraParameters(): Bundle? = null
    fun isVideoAnalyticEnabled(): Boolean = true

    fun getAbrPolicy(): AbrPolicy {
        return AbrPolicy.PERFORMANCE
    }
}
