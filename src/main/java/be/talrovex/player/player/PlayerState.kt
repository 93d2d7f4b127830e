/*
 * AbstractPlayer reacts only to PLAYING, PAUSED, STOPPED, COMPLETED and ERROR.
 */
package be.talrovex.player.player

enum class PlayerState {
    NONE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    STOPPED,
    SEEKING,
    COMPLETED,
    BUFFERING,
    LOCKED,
    ERROR;
}
