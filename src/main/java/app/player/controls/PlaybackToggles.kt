/*
 * A two-method contract that resets state and reports readiness, handed to the base controls.
 */
package app.player.controls

interface PlaybackToggles {
    fun reset()

    fun isReady(): Boolean
}
