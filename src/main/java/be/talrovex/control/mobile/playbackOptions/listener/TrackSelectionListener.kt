/*
 * Receives row taps from TrackAdapter: menu rows, subtitle or audio language rows, and the
 * subtitle disable row.
 */
package be.talrovex.control.mobile.playbackOptions.listener

import be.talrovex.control.mobile.playbackOptions.model.LanguageTrack
import be.talrovex.control.mobile.playbackOptions.model.MenuTrack

interface TrackSelectionListener {
    fun onMenuSelected(track: MenuTrack)

    fun onTextTrackSelected(track: LanguageTrack)
    fun onAudioTrackSelected(track: LanguageTrack)
    fun disableSubtitles()
}
