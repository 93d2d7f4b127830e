/*
 * Callbacks for choosing languages by name, turning subtitles off and closing the menu.
 */
package be.talrovex.control.mobile.playbackOptions.listener

interface PlaybackMenuListener {
    fun onAudioLanguageSelected(language: String)
    fun onSubtitleLanguageSelected(language: String)
    fun disableSubtitles()
    fun onClose()
}
