/*
 * AbstractPlayer's notifyError passes the PlayerError synchronously to each registered listener.
 */
package be.talrovex.player.player

import be.talrovex.player.model.PlayerError

interface OnErrorListener {
    fun onError(error: PlayerError)
}
