/*
 * A Moshi-mapped page response that passes its session, track, item and gift fields up to
 * ItemsResponse and keeps the title, highlighters, rail sections and resources itself.
 * isVisibleSection decides whether a rail section is shown by combining two checks: one on the
 * section's widget action and one on the page's first resource.
 */
package be.talrovex.cardrail.model.data.response

import app.model.Resource
import app.jaltenix.model.RailSection
import app.jaltenix.item.JaltenixItem
import com.squareup.moshi.Json
import java.io.Serializable

data class ConsolidatedPage(
    private val sessionIdPage: String? = null,
    @field:Json(name = "title") private var title: String? = null,
    @field:Json(name = "highlighters") private var highlighters: PageHighlighters? = null,
    private val trackIdPage: String? = null,
    private val itemsPage: List<JaltenixItem>? = null,
    @field:Json(name = "sections") val sections: List<RailSection>? = null,
    @field:Json(name = "resources") val resources: List<Resource>? = null,
    private val giftsProducts: List<String>? = null
) : ItemsResponse(sessionIdPage, trackIdPage, itemsPage, giftsProducts), Serializable {

    /**
     * True only when the action item text contains "EPG"; a null widget, params or action item
     * gives false.
     */
    private fun RailSection.isEpgSection(): Boolean =
        widget?.widgetParams
            ?.actionItem
            ?.contains("EPG") == true

    /**
     * Only the first resource is checked, and an empty or null list gives false. Example: a first
     * resource of type "Subscription" that is not entitled, with a non-empty rail image, gives
     * true; the same resource with isEntitled true gives false whatever the image.
     */
    private fun RailSection.isSubscriptionSection(): Boolean =
        this@ConsolidatedPage.resources?.firstOrNull()
            ?.takeIf { it.getType() == "Subscription" && !it.isEntitled }
            ?.let { widget?.widgetParams?.railImage?.isNotEmpty() == true }
            ?: false

    fun isVisibleSection(section: RailSection): Boolean =
        section.isEpgSection() || section.isSubscriptionSection()
}
