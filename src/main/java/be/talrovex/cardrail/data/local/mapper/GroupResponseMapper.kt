/*
 * Turns a consolidated page into a SectionGroup. For each section, it builds the cards, links live
 * channels into them and stores them on the section, then keeps the section only if it qualifies.
 * A repeated section name is replaced with a number counting up from a large start value. The
 * group also takes the page's first resource, or null.
 */
package be.talrovex.cardrail.data.local.mapper

import app.model.ChannelData
import app.recording.model.SectionGroup
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.model.data.response.ConsolidatedPage

class GroupResponseMapper(persistedChannels: List<ChannelData>?) :
    CatchupChannelLinker(persistedChannels ?: emptyList()),
    Mapper<ConsolidatedPage, SectionGroup> {

    override fun map(input: ConsolidatedPage): SectionGroup {
        val duplicateCount = mutableListOf<String>()
        var idx = DUPLICATE_NAME_COUNTER
        var sections = mutableListOf<RailSection>()

        input.sections?.forEach {
            val result = input.buildContentItems(it.jaltenixSectionItems, input.gifts)
            result.forEach { item -> linkRecording(item) }
            // Cards are stored on every section, including the ones dropped below.
            it.additionalData = result.toMutableList()

            // Empty sections survive only when they show help text or are reported visible; others are
            // dropped.
            if (result.isNotEmpty() || it.isAvailable || input.isVisibleSection(it)) {
                sections.add(it)

                // Example: three kept sections named A, A, A become A, 9999999, 10000000. A null
                // name is never recorded, so null names stay as they are.
                if (duplicateCount.contains(it.sectionName).not()) {
                    it.sectionName?.let { title -> duplicateCount.add(title) }
                } else {
                    it.sectionName = idx.toString()
                    idx++
                }
            }
        }
        return SectionGroup(sections, input.resources?.firstOrNull())
    }

    companion object {
        private const val DUPLICATE_NAME_COUNTER = 9999999
    }
}
