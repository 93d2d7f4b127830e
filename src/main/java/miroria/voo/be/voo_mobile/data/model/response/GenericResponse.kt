/*
 * Holds the single msge string read from the JSON field msge.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

class GenericResponse(
    @Json(name = "msge")
    val msge: String? = null
)
