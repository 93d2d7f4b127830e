/*
 * Callback that receives the new full-screen flag as a boolean.
 */
package be.talrovex.player.control

interface OnFullScreenChangedListener {
    fun onFullScreenChanged(isFullScreen: Boolean)
}
