/*
 * Models the parameters of a consolidated page request, every one nullable, and offers a mutable
 * Builder whose build() copies each of its fields into a new instance by name. The nested enum
 * pairs each page kind with a uxref string taken from remote configuration. Callers set only the
 * fields a request needs and leave the rest null.
 */
package miroria.voo.be.voo_mobile.data.model.request

import app.config.RemoteConfigValues

/**
 * Unlike the other properties, language, channelId and filters have no default, so a direct
 * constructor call must pass them, even as null.
 */
data class ConsolidatedPageRequest(
  var uxref: String? = null,
  var contentType: String? = null,
  var category: String? = null,
  var subcategory: String? = null,
  var subscription: String? = null,
  var itemType: String? = null,
  var itemCWid: String? = null,
  var itemScId: String? = null,
  var isSerie: Boolean? = null,
  var sort: String? = null,
  var size: Int? = null,
  var page: Int? = null,
  var language: String?,
  var channelId: String?,
  var filters: Map<String, String>?,
) {
  /**
   * Each value is read from a RemoteConfigValues.UxRefs field once, when this enum class is first
   * initialized, and is kept for the life of the process.
   */
  enum class CONSOLIDATED_PAGE_TYPE(val value: String) {
    LEVEL_1(RemoteConfigValues.UxRefs.uxrefHome),
    LEVEL_1_TV(RemoteConfigValues.UxRefs.uxrefHomeTv),
    LEVEL_1_LIVE(RemoteConfigValues.UxRefs.uxrefLive),
    RELATED_CONTENT(RemoteConfigValues.UxRefs.uxrefPgInfo),
    SEARCH_MANUAL(RemoteConfigValues.UxRefs.uxrefSearchManual),
    SEARCH_AUTOCOMPLETE(RemoteConfigValues.UxRefs.uxrefSearchAutocomplete),
    SEARCH_SUGGESTION(RemoteConfigValues.UxRefs.uxrefSearchSuggestions),
    CHANNEL_PAGE(RemoteConfigValues.UxRefs.uxrefChannelPage),
    DOWNLOADS(RemoteConfigValues.UxRefs.uxrefDownloads),
    SELECTION(RemoteConfigValues.UxRefs.uxrefWishlist),
  }

  /**
   * Each field starts null, and build() does not reset anything, so one Builder can produce
   * several requests that carry over earlier values.
   */
  class Builder {
    var uxref: String? = null
    var contentType: String? = null
    var category: String? = null
    var subcategory: String? = null
    var subscription: String? = null
    var itemType: String? = null
    var itemCWid: String? = null
    var itemScId: String? = null
    var isSerie: Boolean? = null
    var sort: String? = null
    var size: Int? = null
    var page: Int? = null
    var language: String? = null
    var channelId: String? = null
    var filters: Map<String, String>? = null

    /**
     * Named arguments keep each field matched to its property even if the constructor order
     * changes; the filters map is passed by reference, not copied.
     */
    fun build(): ConsolidatedPageRequest {
      return ConsolidatedPageRequest(
        uxref = uxref,
        contentType = contentType,
        category = category,
        subcategory = subcategory,
        subscription = subscription,
        itemType = itemType,
        itemCWid = itemCWid,
        itemScId = itemScId,
        isSerie = isSerie,
        sort = sort,
        size = size,
        page = page,
        language = language,
        channelId = channelId,
        filters = filters,
      )
    }
  }
}
