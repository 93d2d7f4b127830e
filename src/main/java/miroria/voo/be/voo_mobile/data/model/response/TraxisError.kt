/*
 * Maps the error object of a response; every field is an optional string, so a partial or empty
 * error object still parses.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

data class TraxisError(

    @Json(name = "Source") val source: String? = null,
    @Json(name = "OriginalUri") val originalUri: String? = null,
    @Json(name = "InternalError") val internalError: String? = null,
    @Json(name = "Message") val message: String? = null,
    @Json(name = "AdditionalInfo") val additionalInfo: String? = null

)
