/*
 * Extends ContentItem with detail-level metadata a card can show, such as reminder, wish-list and
 * download flags, duration, language, ratings, age limits, category, and trailer and image URLs.
 */
package app.card.model

import app.model.ContentProviderItem
import app.model.MinimumAge

interface DetailedContentItem : ContentItem {

    val hasReminder: Boolean

    val isHd: Boolean

    val duration: Int

    val isRestricted: Boolean

    val category: String?

    val seriesId: String

    val language: String

    val isOnWishList: Boolean

    val rating: String?

    val minimumAge: Int?

    val contentRating: ContentProviderItem?

    val artwork: MinimumAge?

    val synopsis: String?

    val trailerUrl: String

    val imageUrl: String?

    val isDownloadable: Boolean

    val isAdult: Boolean

}
