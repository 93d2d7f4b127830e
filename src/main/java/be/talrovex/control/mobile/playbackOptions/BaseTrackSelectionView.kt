/*
 * An abstract frame view that holds the menu listener and the language-name mapping that
 * subclasses use when building track rows. Subclasses render through updateTracks and may use the
 * helpers for name display and French detection.
 */
package be.talrovex.control.mobile.playbackOptions

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import be.talrovex.control.mobile.playbackOptions.listener.PlaybackMenuListener
import java.util.Locale

abstract class BaseTrackSelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Keys are display names and values are alias lists; aliases must be lowercase to match.
     */
    var languageMapping: HashMap<String, List<String>>? = null
    var audioSubtitleListener: PlaybackMenuListener? = null

    abstract fun updateTracks(
        subtitleTracks: List<String>?,
        selectedSubtitle: String?,
        audioTracks: List<String>?,
        selectedAudio: String?
    )

    // Returns the mapped display name when the lowercased track name is listed under a key
    protected fun normalizeTrackName(trackName: String): String {
        // HashMap order is unspecified, so if an alias sits under two keys, which key is returned
        // is not fixed. For example, {"English": ["en", "eng"]} maps "ENG" to "English".
        languageMapping?.forEach { (key, value) ->
            if (value.contains(trackName.lowercase(Locale.getDefault()))) return key
        }
        // Unmapped names, or any name when no mapping is set, are returned unchanged.
        return trackName
    }

    protected fun isFrench(s: String?): Boolean {
        // Compares the whole string, ignoring case, so "fr-CA" gives false; a null argument also
        // gives false.
        return s.equals("French", ignoreCase = true) ||
                s.equals("Francais", ignoreCase = true) ||
                s.equals("Français", ignoreCase = true) ||
                s.equals("FRE", ignoreCase = true) ||
                s.equals("FR", ignoreCase = true) ||
                s.equals("FRA", ignoreCase = true)
    }
}
