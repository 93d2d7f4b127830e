/*
 * AbstractPlayer posts each distinct state change to this through a Handler.
 */
package be.talrovex.player.player

interface OnStateChangedListener {
    fun onStateChanged(state: PlayerState)
}
