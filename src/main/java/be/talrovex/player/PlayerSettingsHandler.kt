/*
 * Player configuration with defaults for most members; only the three bitrate values must be
 * implemented. The default language setters discard assigned values, so unless overridden the
 * getters keep returning "French". The target buffer defaults to 60, the live offset to 0, and the
 * ABR policy to PERFORMANCE.
 */
package be.talrovex.player

import android.os.Bundle

interface PlayerSettingsHandler {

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

    val initialBitrate: Long
    val minBitrate: Long
    val maxBitrate: Long

    fun shouldDisplayDefaultSubtitles(): Boolean = false
    val languageMapping: HashMap<String, List<String>>? get() = null
    val isSubtitlesActivatedByDefault: Boolean get() = false

    val analyticExtraParameters: Bundle? get() = null
    val isVideoAnalyticEnabled: Boolean get() = true

    val abrPolicy: AbrPolicy
        get() = AbrPolicy.PERFORMANCE
}
