/*
 * Top-level autocomplete reply: Moshi fills three string fields and the nested hits object, each
 * staying null when its key is missing.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

class AutoCompleteResponse(
        @Json(name = "sessionId") val sessionIdList: String? = null,
        @Json(name = "trackId") val trackIdList: String? = null,
        @Json(name = "query") val query: String? = null,
        @Json(name = "hits") val hits: AutoCompleteHits? = null
)
