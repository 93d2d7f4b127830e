/*
 * Holds one optional string that Moshi reads from the JSON "Value" key.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

data class Asset(
        @Json(name = "Value") val value: String? = null
)
