/*
 * Holds the items and gift product ids from a backend response and turns ordered section entries
 * into Cards. buildContentItems sorts section items by position, matches each one to an item by
 * its jaltenix id, stamps the cw id and gifts onto that item and converts it by type. Canonical
 * sections recurse into their linked items and become a MultiCard.
 */
package be.talrovex.cardrail.model.data.response

import app.card.model.Card
import app.card.model.MultiCard
import app.jaltenix.model.JaltenixSectionItem
import app.jaltenix.item.JaltenixItem
import app.jaltenix.item.toSubscription
import app.jaltenix.item.toVideoContent
import app.jaltenix.item.toVideoRecording
import app.jaltenix.item.toVideoProgram
import com.squareup.moshi.Json

/**
 * Response with the items and gift products sent by the backend
 */
open class ItemsResponse(

    @field:Json(name = "sessionId")
    private val sessionId: String? = null,

    @field:Json(name = "trackId")
    private val trackId: String? = null,

    @field:Json(name = "items")
    private val items: List<JaltenixItem>? = null,

    @field:Json(name = "giftProducts")
    val gifts: List<String>? = null

) {
    fun buildContentItems(
        sectionItems: List<JaltenixSectionItem?>?,
        giftProducts: List<String>?
    ): List<Card> {
        // Null entries are dropped and the rest sorted by position, so cards come out in section
        // order; a null section list gives an empty result.
        val linkedItems = sectionItems?.filterNotNull()?.sortedWith(compareBy { it.position })
        val contentItems: MutableList<Card> = mutableListOf()

        linkedItems?.let {
            for (sectionItem in linkedItems) {

                val jaltenixItemID = sectionItem.itemIds?.jaltenix
                val itemCwId = sectionItem.itemIds?.cw

                // Type checks use contains, so an itemType string holding several type names takes
                // the first matching branch, starting with canonical.
                if (sectionItem.itemType?.contains(ContentType.VIDEO_CANONICAL.value) == true) {
                    val multiCard = MultiCard(jaltenixItemID, itemCwId, buildContentItems(sectionItem.linkedItem, giftProducts).toMutableList())
                    // When the MultiCard's additionalDataList is empty, the canonical section adds
                    // nothing.
                    if (multiCard.additionalDataList.isNotEmpty()) {
                        contentItems.add(multiCard)
                    }
                } else {
                    // forward scan: every matching item gets the cw id, the last match is kept
                    this.items?.asIterable()?.lastOrNull { item ->
                        val id = item.id
                        if (id != null) {
                            // A null jaltenix id never equals a String, so such section items
                            // produce no card.
                            if (id.equals(jaltenixItemID)) {
                                item.cwId = itemCwId
                                true
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    }?.apply {
                        // apply sets gifts on the matched item and passes it on unchanged; the
                        // same giftProducts list is used for every card, recursive calls included.
                        this.gifts = giftProducts?.let { gifts -> gifts.toList() } // copy of the list
                    }?.let {
                        // Example: itemType "VIDEO_PROGRAM" fails the VIDEO_CONTENT check, matches
                        // VIDEO_PROGRAM and yields toVideoProgram(); GENERIC_LINK or an unknown
                        // type gives null and no card.
                        val item = when {
                            sectionItem.itemType?.contains(ContentType.VIDEO_CONTENT.value) == true -> it.toVideoContent()
                            sectionItem.itemType?.contains(ContentType.VIDEO_PROGRAM.value) == true -> it.toVideoProgram()
                            sectionItem.itemType?.contains(ContentType.SUBSCRIPTION.value) == true -> it.toSubscription()
                            sectionItem.itemType?.contains(ContentType.VIDEO_RECORDING.value) == true -> it.toVideoRecording()
                            else -> null
                        }
                        item?.let { item -> contentItems.add(item) }
                    }
                }
            }
        }
        return contentItems
    }

    /**
     * Each constant's value equals its name, and these strings are what itemType is searched for.
     */
    enum class ContentType(val value: String) {
        VIDEO_CONTENT("VIDEO_CONTENT"),
        VIDEO_PROGRAM("VIDEO_PROGRAM"),
        SUBSCRIPTION("SUBSCRIPTION"),
        VIDEO_RECORDING("VIDEO_RECORDING"),
        VIDEO_CANONICAL("VIDEO_CANONICAL"),
        GENERIC_LINK("GENERIC_LINK");

        companion object {
            /**
             * Matches exactly, so unknown or differently cased strings return null.
             */
            fun fromValue(value: String): ContentType? = values().firstOrNull { it.value == value }
        }
    }

}
