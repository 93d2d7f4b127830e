/*
 * Serializable channel record in which only isFavorite can change after construction; every field
 * except id defaults to null or false, so an id alone is enough to build one.
 */
package be.talrovex.player.model

import java.io.Serializable

open class Channel(val id: String?,
              val channelName: String? = null,
              val channelNumber: String? = null,
              var isFavorite: Boolean = false,
              val isAdult: Boolean = false,
              val isLocked: Boolean = false,
              val logoForDarkBackground: String? = null,
              val logoForLightBackground: String? = null): Serializable
