/*
 * Phase of a remote key event, passed with each key to onRemoteAction.
 */
package be.talrovex.player.mediaplayer

enum class RemoteAction {
    UP, DOWN
}
