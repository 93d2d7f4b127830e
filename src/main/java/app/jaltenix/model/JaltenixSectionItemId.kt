package app.jaltenix.model

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * One entry's id under the CW and Jaltenix keys; either may be absent.
 */
data class JaltenixSectionItemId(
    @field:Json(name = "CW")
    val cw: String? = null,
    @field:Json(name = "Jaltenix")
    val jaltenix: String? = null
) : Serializable
