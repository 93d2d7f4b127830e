/*
 * Implemented by players that respond to remote-control key events.
 */
package be.talrovex.player.mediaplayer

interface RemoteKeyActionCallback {

    fun onRemoteAction(key: RemoteKey, action: RemoteAction, repeatCount: Int): Boolean
}
