package app.card.model

import app.artwork.util.ArtworkHelper

/**
 * Non-null return types here mean implementations must supply a fallback value, such as an empty
 * string, instead of null.
 */
interface ContentItem {
    fun getWallpaper(): String
    /**
     * Return long or shortSynopsis
     */
    fun getLongSynopsis(): String

    fun isEntitled(): Boolean

    fun getName(): String?

    fun getPicture(type: ArtworkHelper.ArtworkType): String?

    /**
     * Return index or 0
     */
    fun getIndex(): Int

    fun getSubtitle(): String
    fun getShortSynopsis(): String
    fun isPlayable(): Boolean
    fun isLive(): Boolean
}
