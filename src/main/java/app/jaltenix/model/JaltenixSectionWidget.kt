/*
 * Pairs a section widget's uuid with its display parameters read from JSON; both may be absent.
 */
package app.jaltenix.model

import com.squareup.moshi.Json
import java.io.Serializable

data class JaltenixSectionWidget(
    @field:Json(name = "widgetParams")
    val widgetParams: JaltenixSectionWidgetParams? = null,
    @field:Json(name = "widgetUuid")
    val widgetUuid: String? = null
) : Serializable
