/*
 * Defines what a content card exposes: artwork lookups by type, synopsis and name text, an index,
 * and entitlement, playability and live flags.
 */
package app.card.model

import app.artwork.util.ArtworkHelper

interface ContentItem {
    val wallpaper: String?
    /**
     * Return long or shortSynopsis
     */
    val longSynopsis: String

    val isEntitled: Boolean

    val name: String?

    fun getPicture(type: ArtworkHelper.ArtworkType): String?

    /**
     * Return index or 0
     */
    val index: Int

    val subtitle: String
    val shortSynopsis: String
    val isPlayable: Boolean
    val isLive: Boolean
}
