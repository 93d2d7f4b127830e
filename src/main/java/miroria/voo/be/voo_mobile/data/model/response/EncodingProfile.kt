/*
 * Wraps the JSON "EncodingProfile" string array, which is null when absent.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

data class EncodingProfile(
        @Json(name = "EncodingProfile") val encodingProfile: List<String>? = null
)
