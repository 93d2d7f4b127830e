/*
 * Holds the optional "pageLevel" JSON value of a page as serializable data.
 */
package be.talrovex.cardrail.model.data.response

import com.squareup.moshi.Json
import java.io.Serializable

class PageHighlighters(
    @field:Json(name = "pageLevel") private val pageLevel: String? = null
) : Serializable
