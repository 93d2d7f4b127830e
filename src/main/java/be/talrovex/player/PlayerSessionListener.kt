/*
 * Receives an acquired player session, which may arrive as null.
 */
package be.talrovex.player

import be.talrovex.player.model.PlayerSession

interface PlayerSessionListener {
    fun onPlayerSessionAcquired(playerSession: PlayerSession?)
}
