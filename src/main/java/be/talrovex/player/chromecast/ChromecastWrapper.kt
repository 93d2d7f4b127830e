/*
 * Declares a cast session contract: cast playback at an optional position, bind a route button,
 * and report connection and cast state.
 */
package be.talrovex.player.chromecast

import androidx.mediarouter.app.MediaRouteButton

interface ChromecastWrapper {
    enum class State {
        CONNECTED, CONNECTING, NOT_CONNECTED, NO_DEVICES_AVAILABLE
    }

    fun cast(position: Long?)
    fun bindCastButton(mediaRouteButton: MediaRouteButton)
    val isCasting: Boolean
    val isConnected: Boolean
    val castState: State
}
