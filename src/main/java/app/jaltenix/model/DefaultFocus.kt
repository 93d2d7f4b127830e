/*
 * Wraps an optional JSON string flag; isDefaultFocused is true only when it reads "true" ignoring
 * case, and false when it is null.
 */
package app.jaltenix.model

import com.squareup.moshi.Json
import java.io.Serializable
import java.util.Locale

class DefaultFocus(
    @field:Json(name = "defaultFocus")
    private val defaultFocus: String? = null
) : Serializable {

    fun isDefaultFocused(): Boolean =
        defaultFocus?.toLowerCase(Locale.getDefault()) == "true"
}
