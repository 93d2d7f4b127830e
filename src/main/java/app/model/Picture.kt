/*
 * Holds a picture value and type from JSON; Serializable, not Parcelable.
 */
package app.model

import com.squareup.moshi.Json
import java.io.Serializable

data class Picture(
    @field:Json(name = "Value")
    val value: String? = null,

    @field:Json(name = "type")
    val type: String? = null
) : Serializable
