/*
 * Receives the track string when a subtitle or audio language changes.
 */
package be.talrovex.player.player

interface OnLanguageChangedListener {

    fun onSubtitleLanguageChanged(textTrack: String)
    fun onAudioLanguageChanged(audioTrack: String)
}
