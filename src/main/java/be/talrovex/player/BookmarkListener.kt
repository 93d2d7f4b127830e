/*
 * Says whether playback should resume from a saved bookmark.
 */
package be.talrovex.player

interface BookmarkListener {
    fun shouldStartFromBookmark(shouldStartFromBookmark: Boolean)
}
