/*
 * Attaches a channel from a list of persisted channels to live-stream cards, and the card builders
 * that extend this class link each card they build. The list is set once at construction and only
 * read. linkRecording changes the card in place and returns nothing. The match is the first
 * channel whose channelId equals an id taken from the card, and when nothing matches the card is
 * left unchanged.
 */
package be.talrovex.cardrail.data.local.mapper

import app.card.model.Card
import app.card.model.CatchupItem
import app.card.model.ProgramItem
import app.card.model.MultiCard
import app.card.model.PlayableItem.ChannelItem
import app.model.ChannelData
import be.talrovex.cardrail.model.data.response.ItemsResponse.ContentType

abstract class CatchupChannelLinker(persistedChannel: List<ChannelData>) {
    private val persistedChannel: List<ChannelData>

    init {
        this.persistedChannel = persistedChannel
    }

    /**
     * Find the persisted channel associated with this recording
     */
    fun linkRecording(data: Card) {
        // Multi-cards link the channel of their primary card
        if (data is MultiCard) {
            // Only the primary card is linked, and the other cards are never visited. If there is
            // no primary card, nothing happens.
            data.findPrimaryData()?.let { linkRecording(it) }
            return
        }

        if (data.contentType == ContentType.VIDEO_CONTENT.value) {
            // Content type alone decides this cast, so a card of this type must be a ProgramItem,
            // or the cast throws.
            data as ProgramItem
            if (data.isLiveStream && data.playbackInfo is ChannelItem) {
                // The id is the firstTstvEventId of the first entitled content entry. It is null
                // when there are no contents or no entitled entry.
                val tstvId = data.contents?.firstOrNull { it.isEntitled }?.firstTstvEventId
                val channel = persistedChannel.firstOrNull() { it.channelId == tstvId }
                if (channel != null) {
                    (data.playbackInfo as ChannelItem).channel = channel
                }
            }
        } else if (data.contentType == ContentType.VIDEO_PROGRAM.value) {
            data as ProgramItem
            // Program cards are filled only when they have no channel yet. The match then becomes
            // both the card's single channel and the playback channel.
            if (data.isLiveStream && data.channels?.firstOrNull() == null
                && data.playbackInfo is ChannelItem
            ) {
                val tstvId = data.contents?.firstOrNull { it.isEntitled }?.firstTstvEventId
                val channel = persistedChannel.firstOrNull() { it.channelId == tstvId }
                if (channel != null) {
                    data.channels = listOf(channel)
                    (data.playbackInfo as ChannelItem).channel = channel
                }
            }
        } else if (data is CatchupItem) {
            // Catch-up items match on the playback info's own channelId instead of an entitled
            // content entry.
            if (data.isLiveStream && data.playbackInfo is ChannelItem) {
                val channel = persistedChannel.firstOrNull() {
                    it.channelId == data.playbackInfo?.channelId
                }
                if (channel != null) {
                    (data.playbackInfo as ChannelItem).channel = channel
                }
            }
        }

    }
}
