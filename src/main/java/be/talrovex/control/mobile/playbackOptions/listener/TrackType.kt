/*
 * Row kinds whose ordinals serve as TrackAdapter view types, so reordering them changes those
 * numbers.
 */
package be.talrovex.control.mobile.playbackOptions.listener

enum class TrackType {
    MENU, AUDIO, TEXT
}
