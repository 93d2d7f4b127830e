/*
 * Immutable session id and source, with an optional maxDuration that stays null unless given.
 */
package be.talrovex.player.model

class PlayerSession(val sessionId: String, val source: String, val maxDuration: Long? = null) {
}
