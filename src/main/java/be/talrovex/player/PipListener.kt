/*
 * Picture-in-picture control: entering it, and querying support and the current mode.
 */
package be.talrovex.player

interface PipListener {
    fun enterPip()
    fun isInPipMode(): Boolean
    fun isPipSupported(): Boolean
}
