/*
 * Holds one section entry read from JSON: its type, ids, tracking id, position and nested
 * linkedItems of the same shape. The item field is the only mutable one and has no explicit JSON
 * key.
 */
package app.jaltenix.model

import app.jaltenix.item.JaltenixItem
import com.squareup.moshi.Json
import java.io.Serializable

data class JaltenixSectionItem(
    @field:Json(name = "itemType")
    val itemType: String? = null,
    @field:Json(name = "itemIds")
    val itemIds: JaltenixSectionItemId? = null,
    var item: JaltenixItem? = null,
    @field:Json(name = "trackId")
    val trackId: String? = null,
    @field:Json(name = "position")
    val position: Int? = null,
    @field:Json(name = "linkedItems")
    val linkedItem: List<JaltenixSectionItem>?
) : Serializable
