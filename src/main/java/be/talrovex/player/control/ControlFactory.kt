/*
 * Builds a Control bound to the given media player, with an optional PipListener.
 */
package be.talrovex.player.control

import be.talrovex.player.PipListener
import be.talrovex.player.mediaplayer.MediaPlayer

interface ControlFactory<V> {
    fun create(
            mediaPlayer: MediaPlayer<V>,
            pipListener: PipListener?
    ): Control<V>
}
