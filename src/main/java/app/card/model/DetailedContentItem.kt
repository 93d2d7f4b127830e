package app.card.model

import app.model.ContentProviderItem
import app.model.MinimumAge

interface DetailedContentItem : ContentItem {

    fun isFree(): Boolean

    fun isHd(): Boolean

    fun getDuration(): Int

    fun isRestricted(): Boolean

    fun getCategory(): String

    fun getSeriesId(): String

    fun getLanguage(): String

    fun isNew(): Boolean

    fun getRating(): String

    /**
     * Nullable, unlike the other scalar getters, so an absent minimum age stays distinct from 0.
     */
    fun getMinimumAge(): Int?

    fun getContentRating(): ContentProviderItem?

    fun getArtwork(): MinimumAge?

    fun getSynopsis(): String

    fun getTrailerUrl(): String

    fun getImageUrl(): String?

    fun isDownloadable(): Boolean

    fun isAdult(): Boolean

}
