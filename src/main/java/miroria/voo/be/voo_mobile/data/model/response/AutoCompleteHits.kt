/*
 * Holds the suggestions parsed from the "ActorsLastNameFirstArray" JSON array, or null if that key
 * is absent.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

class AutoCompleteHits(

        @Json(name = "ActorsLastNameFirstArray")
        val actorsLastNameHits: List<AutoCompleteHit>? = null
)
