package app.card.model

import app.artwork.util.TvDates
import be.talrovex.player.model.VideoType

/**
 * Interface for catchup content items.
 *
 * @property isLiveStream Whether this represents a live stream.
 * @property isRecorded Whether this represents a recorded catchup item.
 * @property isIngested Whether this is ingested content.
 */
interface CatchupItem {

    var playbackInfo: PlayableItem?
    val isLiveStream: Boolean
    val isRecorded: Boolean?
    val isIngested: Boolean

    object CatchupUtils {
        /**
         * @return the catchup video type, or null if the item is not recorded
         */
        fun getVideoType(item: CatchupItem) =
            when {
                // The recorded check comes first, so an item that is ingested but not recorded
                // still gets null.
                item.isRecorded != true ->
                    null
                item.isIngested ->
                    VideoType.CATCHUP_INGESTED
                else ->
                    VideoType.CATCHUP_RECORDED
            }

        /**
         * @return true if the given item has a stream URL
         */
        fun hasStreamUrl(item: CatchupItem) =
            ((item.playbackInfo?.contentId != null) || ((item.playbackInfo as? PlayableItem.SoftLinkItem)?.softLinkId != null))
                    && item.playbackInfo?.availabilityStatus ?: -1 >= 0
                    && isChannelValid(item)

        /** Checks the availability start of the playback info against the current time. */
        private fun isChannelValid(item: CatchupItem) = TvDates.run { parsedIsAfterNow(formatIsoUtc(item.playbackInfo?.availabilityStart)) == false }

        /**
         * The && checks apply to the whole when result. A missing availabilityStatus counts as -1
         * and fails, and the availability check passes only on a true result.
         */
        fun isPlayableItem(item: CatchupItem) =
            when (item.playbackInfo) {
                is PlayableItem.ChannelItem -> {
                    ((item.playbackInfo as PlayableItem.ChannelItem).contentId != null)
                            && ((item.playbackInfo as PlayableItem.ChannelItem).backOfficeId != null)
                }
                else -> {
                    // Non-channel items, soft links included, need a contentId here. A softLinkId
                    // alone is accepted by hasStreamUrl but not here.
                    item.playbackInfo?.contentId != null
                }
            }
                    && (item.playbackInfo?.availabilityStatus ?: -1 >= 0)
                    && isChannelValid(item)

        fun hasRecordingInfo(item: CatchupItem ) = item.playbackInfo is PlayableItem.SoftLinkItem
    }
}
