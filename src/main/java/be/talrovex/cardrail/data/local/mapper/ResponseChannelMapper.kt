/*
 * Builds cards from a consolidated list's search results and gifts, and links each live card to
 * its persisted channel. A null channel list links nothing.
 */
package be.talrovex.cardrail.data.local.mapper

import app.card.model.Card
import app.model.ChannelData
import be.talrovex.cardrail.model.data.response.ConsolidatedList

class ResponseChannelMapper(persistedChannels: List<ChannelData>?) :
    CatchupChannelLinker(persistedChannels ?: emptyList()),
    Mapper<ConsolidatedList, List<Card>> {

    override fun map(input: ConsolidatedList): List<Card> {
        val results = input.buildContentItems(input.searchResults, input.gifts)
        results.forEach {
            linkRecording(it)
        }

        return results
    }
}
