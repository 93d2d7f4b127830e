/*
 * Remote-control keys a player can receive, with UNKNOWN as a catch-all value.
 */
package be.talrovex.player.mediaplayer

enum class RemoteKey {
    PLAY, PAUSE, PLAY_PAUSE, STOP, UP, DOWN, LEFT, RIGHT, NEXT_CHANNEL, PREVIOUS_CHANNEL, REWIND, FAST_FORWARD, MENU, BACK, UNKNOWN, SELECT
}
