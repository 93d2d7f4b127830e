/*
 * A selectable language row, either audio or subtitle as set by isAudio, with a mutable selection
 * flag and realTrackName kept apart from the displayed title.
 */
package be.talrovex.control.mobile.playbackOptions.model

class LanguageTrack(
    private val title: String,
    selected: Boolean,
    isAudio: Boolean,
    val realTrackName: String,
    val isDisableOption: Boolean = false
) : Track(
    title
) {

    //Languages can be either audio or subtitle ones
    val isAudio: Boolean = isAudio
    var isSelected: Boolean = selected

    override fun getTitle(): String {
        return title
    }
}
