/*
 * AbstractPlayer's notifyClose calls this synchronously on every registered listener.
 */
package be.talrovex.player.player

interface OnCloseListener {
    fun onClose()
}
