package miroria.voo.be.voo_mobile.dialog

import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import com.example.atessdk.data.model.StreamingItem

/**
 * Missing fields get fixed placeholder texts. channelLogo is always true, categoryLine2 is always
 * "Unknown", and category carries the minimum age as text.
 */
fun VideoContent.toStreamingItem(): StreamingItem = object : StreamingItem(
    ptxId = this.id,
    title = this.title ?: "",
    isLive = this.videoType == VideoType.LINEAR,
    isTrailer = this.videoType == VideoType.TRAILER,
    channel = this.channel?.channelName ?: "",
    channelLogo = true,
    shortDesc = this.shortSynopsis ?: "Description not available",
    longDesc = this.longSynopsis ?: "Description not available",
    categoryLine1 = this.genre ?: "",
    categoryLine2 = "Unknown",
    category = this.minimumAge?.toString() ?: "No rating",
    duration = this.duration,
) {}
