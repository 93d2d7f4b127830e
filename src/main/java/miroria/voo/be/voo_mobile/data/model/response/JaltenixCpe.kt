/*
 * Maps the JSON "Cpe" array and its "resultCount" total; either may be absent.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

data class JaltenixCpe (

    @Json(name = "Cpe") val cpe: List<CpeContent>? = null,
    @Json(name = "resultCount") val resultCount: Int? = null
)
