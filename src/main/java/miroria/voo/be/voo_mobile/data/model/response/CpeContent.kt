/*
 * One item parsed by Moshi from capitalized JSON keys, holding flags, names and a nested
 * EncodingProfile object; every field is null when its key is missing.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

data class CpeContent(
        @Json(name = "id") val id: String? = null,
        @Json(name = "CpeType") val cpeType: String? = null,
        @Json(name = "CustomerManaged") val customerManaged: Boolean? = null,
        @Json(name = "Name") val name: String? = null,
        @Json(name = "CollectionItemResourceType") val collectionItemResourceType: String? = null,
        @Json(name = "EncodingProfiles") val encodingProfiles: EncodingProfile? = null
)
