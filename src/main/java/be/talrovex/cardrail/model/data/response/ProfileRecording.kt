/*
 * Carries a recording's required id and optional name, and can be Java-serialized.
 */
package be.talrovex.cardrail.model.data.response

import com.squareup.moshi.Json
import java.io.Serializable

data class ProfileRecording (
    @Json(name = "id")
    private val id: String,
    @field:Json(name = "Name")
    var name: String? = null
): Serializable
