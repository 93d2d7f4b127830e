/*
 * Builds a play request from either a card or a video content object, deriving a type string and
 * content id from it and passing the start time through unchanged.
 */
package miroria.voo.be.voo_mobile.data.model.request.dial

import app.card.model.Card
import app.card.model.ProgramItem
import app.artwork.util.ContentUnwrapper
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType

data class PlayRequest(
    var type: String? = null, //vod, live, catchup, restart
    var id: String? = null,
    var startTime: Int?,
) {
    companion object {
        fun build(additionalData: Card, integer: Int?): PlayRequest {
            val contentUnwrapped = ContentUnwrapper.unwrap(additionalData)
            val isProgramItem = (contentUnwrapped as? ProgramItem)?.isProgram == true

            // For program items the id is the first channel's channelId, or null when there are no
            // channels; other content uses its scId.
            val scId = if (isProgramItem) (contentUnwrapped as ProgramItem).channels
                ?.firstOrNull()?.channelId else contentUnwrapped?.scId

            // A program item that is neither live nor recorded has no type
            val type = when {
                isProgramItem && (contentUnwrapped as ProgramItem).isAvailable == true -> "live"
                // Availability is checked before recording, so an item that is both available and
                // recorded is sent as live.
                isProgramItem && (contentUnwrapped as ProgramItem).isRecorded == true -> "catchup"
                isProgramItem -> null
                else -> "vod"
            }

            return PlayRequest(type, scId, integer)
        }

        fun build(
            videoContent: VideoContent,
            currentTime: Int?
        ): PlayRequest {
            val scId = videoContent.id

            val type = when (videoContent.videoType) {
                VideoType.VOD,VideoType.TRAILER,VideoType.DOWNLOAD,VideoType.UNKNOWN -> "vod"
                VideoType.LINEAR->"live"
                // Restart and both catchup types map to restart here, unlike the card path, which
                // sends catchup.
                VideoType.RESTART,VideoType.CATCHUP_INGESTED,VideoType.CATCHUP_RECORDED->"restart"
            }

            return PlayRequest(
                type = type,
                id = scId,
                startTime = currentTime
            )

        }
    }
}
