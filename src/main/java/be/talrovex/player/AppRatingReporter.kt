/*
 * Reports playback events: play, pause, stop and errors while watching.
 */
package be.talrovex.player

interface AppRatingReporter {
    fun onVideoPlay()
    fun onVideoPause()
    fun onVideoStop()
    fun onErrorDuringWatching()
}
