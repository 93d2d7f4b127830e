/*
 * Holds one resource entry that Moshi parses from JSON. Each constructor field is filled from the
 * JSON key named in its Json annotation and stays null when that key is absent. Callers read the
 * entry through plain getters, a picture lookup that hands off to ArtworkHelper, and an
 * entitlement check.
 */
package app.model

import app.artwork.util.ArtworkHelper
import app.recording.model.CustomPropertyList
import app.recording.model.PictureList
import com.squareup.moshi.Json

/**
 * Every field is nullable with a null default, so a payload missing any key still builds an
 * instance. Data-class equality compares all fields, private ones included.
 */
data class Resource
    (

    @field:Json(name = "AvailabilityEnd")
    private val cpe: String? = null,

    @field:Json(name = "AvailabilityStart")
    private val resultCount: String? = null,

    @field:Json(name = "ChannelCount")
    private val channelCount: Int? = null,

    @field:Json(name = "CustomProperties")
    private val customProperties: CustomPropertyList? = null,

    @field:Json(name = "EntitlementState")
    private val entitlementState: String? = null,

    @field:Json(name = "IsAvailable")
    private val isAvailable: Boolean? = null,

    @field:Json(name = "Name")
    private val name: String? = null,

    @field:Json(name = "PackageGenres")
    private val packageGenres: String? = null,

    @field:Json(name = "Pictures")
    private val pictures: PictureList? = null,

    @field:Json(name = "ShortSynopsis")
    private val shortSynopsis: String? = null,

    @field:Json(name = "Texts")
    private val texts: List<Any>? = null,

    @field:Json(name = "Type")
    private val type: String? = null,

    @field:Json(name = "id")
    private val id: String? = null,

    @field:Json(name = "CommercialLink")
    private val commercialLink: String? = null,

    @field:Json(name = "linearSubDeeplink")
    private val linearSubDeeplink: String? = null
) {
    fun getCommercialLink(): String? {
        return commercialLink
    }

    fun getName(): String? {
        return name
    }

    fun getPackageGenres(): String? {
        return packageGenres
    }

    // Passes the nested picture list, or null when Pictures was missing, to
    // ArtworkHelper.getTypeUrl, which chooses the URL for the requested type.
    fun getPictureUrl(type: ArtworkHelper.ArtworkType): String? {
        return ArtworkHelper.getTypeUrl(pictures?.pictures, type)
    }

    fun getShortSynopsis(): String? {
        return shortSynopsis
    }

    fun getType(): String? {
        return type
    }

    // True only when EntitlementState is exactly Entitled. Comparing against the literal first
    // means a null or differently cased state gives false rather than throwing.
    val isEntitled: Boolean
        get() = "Entitled" == entitlementState
}
