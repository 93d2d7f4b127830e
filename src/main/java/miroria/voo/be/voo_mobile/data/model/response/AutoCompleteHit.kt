/*
 * Moshi maps a JSON "hit" string into one nullable suggestion.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

class AutoCompleteHit(
        @Json(name = "hit") val hit: String? = null
)
