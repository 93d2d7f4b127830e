/*
 * Models a search result payload read from JSON: paging fields, section results, facets and
 * sortings. Session id, track id, items and gift ids are taken as constructor parameters and
 * forwarded to ItemsResponse, where buildContentItems matches the items against sections.
 * additionalData is marked Transient, so JSON reading and writing skip it.
 */
package be.talrovex.cardrail.model.data.response

import app.model.FacetFilter
import app.model.SortingItem
import app.card.model.Card
import app.jaltenix.model.JaltenixSectionItem
import app.jaltenix.item.JaltenixItem
import com.squareup.moshi.Json

data class ConsolidatedList(

    private val sessionIdList: String? = null,

    @field:Json(name = "hasMore")
    private var hasMore: Boolean? = null,

    @field:Json(name = "estimatedMatches")
    val estimatedMatches: Int? = null,

    @field:Json(name = "size")
    private var size: Int? = null,

    @field:Json(name = "offset")
    private var offset: Int? = null,

    private val trackIdList: String? = null,

    @field:Json(name = "searchresults")
    val searchResults: List<JaltenixSectionItem>? = null,

    private val itemsList: List<JaltenixItem>? = null,

    @field:Json(name = "facets")
    val facets: List<FacetFilter>? = null,

    @field:Json(name = "selectedRoot")
    private val selectedRoot: Map<String, List<String>>? = null,

    @field:Json(name = "sortings")
    val sortings: List<SortingItem>? = null,

    @field:Json(name = "defaultSorting")
    val defaultSorting: List<String>? = null,

    private val giftsProducts: List<String>? = null,

    @Transient private var additionalData: List<Card>? = null

) : ItemsResponse(sessionIdList, trackIdList, itemsList, giftsProducts) {

    /**
     * Declared in the body rather than the constructor, so Kotlin leaves it out of equals,
     * hashCode, toString and copy; Transient also keeps it out of JSON.
     */
    @Transient
    var results: List<Card> = listOf()
}
