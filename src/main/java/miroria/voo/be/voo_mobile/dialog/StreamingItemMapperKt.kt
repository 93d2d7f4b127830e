package miroria.voo.be.voo_mobile.dialog

import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import com.example.atessdk.data.model.StreamingItem

/**
 * Missing fields get fixed placeholder texts. isProtected is always true, subCategory is always
 * "Unknown", and rating carries the minimum age as text.
 */
fun VideoContent.toStreamingItem(): StreamingItem = object : StreamingItem(
    id = this.id,
    name = this.title ?: "",
    isLinear = this.videoType == VideoType.LINEAR,
    isTrailer = this.videoType == VideoType.TRAILER,
    channel = this.channel?.channelName ?: "",
    isProtected = true,
    shortDescription = this.shortSynopsis ?: "Description not available",
    description = this.longSynopsis ?: "Description not available",
    category = this.genre ?: "",
    subCategory = "Unknown",
    rating = this.minimumAge?.toString() ?: "No rating",
    contentLengthInSeconds = this.duration,
) {}
