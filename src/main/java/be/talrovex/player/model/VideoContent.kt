/*
 * Models one playable item and carries it between Android components as a Parcelable. Identity
 * rests on type, id and start time only, so two items with different titles or bookmarks still
 * compare equal. Parcel writing and reading go field by field in one fixed order. Nullable numbers
 * and the restart data are preceded by a 1/0 presence flag. Helper predicates derive parental,
 * restart and trailer rules from the type, age rating and channel.
 */
package be.talrovex.player.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class VideoContent(
        var videoType: VideoType,
        var id: String = "",
        val restartContent: RestartContent? = null,
        val contentIdentifier: String? = null,
        var cwIdentifier: String? = null,
        var source: String? = null,
        var title: String? = null,
        var shortSynopsis: String? = null,
        var longSynopsis: String? = null,
        val minimumAge: Int? = 0,
        var picture: String? = null,
        val placeHolder: Int = 0,
        val genre: String? = null,
        var startDate: Date? = null,
        var endDate: Date? = null,
        var duration: Int = 0,
        var bookmark: Long? = null,
        val localUrl: String? = null,
        var channel: Channel? = null,
        val sessionId: String? = null,
        val customerId: String? = null,
        val metadata: String? = null,
        val productionDate: String? = null,
        val nextContent: VideoContent? = null,
        var toBundle: Bundle? = null,
        val personallyViewedCompletely: Boolean = false) : Parcelable, Cloneable {

    /**
     * When the other object is not a VideoContent, video is null, and the nullable-receiver equals
     * returns false against the non-null id. Start dates match on epoch milliseconds, so two null
     * dates also match.
     */
    override fun equals(other: Any?): Boolean {
        val video = other as? VideoContent
        return video?.id.equals(id, ignoreCase = false) &&
                video?.startDate?.time == startDate?.time &&
                video?.videoType == videoType
    }

    /**
     * Hashes the same three fields that equals compares, so equal items produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = videoType.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (startDate?.hashCode() ?: 0)
        return result
    }

    val isLinearOrRestart: Boolean
        get() = this.videoType == VideoType.LINEAR || this.videoType == VideoType.RESTART

    /**
     * A null rating counts as 0. Example: with a rating of 12 and a threshold of 16 this gives
     * false unless the channel is adult or locked, while a rating of 16 gives true.
     */
    fun isParentalRequired(minParentalRating: Int): Boolean {
        return (minimumAge
                ?: 0) >= minParentalRating || channel != null && (channel!!.isAdult || channel!!.isLocked)
    }

    /**
     * Every non-linear type is restartable, and a LINEAR item qualifies only when it carries
     * restart content.
     */
    val isRestartable: Boolean
        get() = (this.videoType != VideoType.LINEAR) || (this.restartContent != null)

    fun isTrailer(): Boolean {
        return videoType == VideoType.TRAILER
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares its channel, dates, bundle and
     * next item with the original.
     */
    public override fun clone(): VideoContent {
        return super.clone() as VideoContent
    }

    companion object {

        /**
         * Builds a placeholder live item from channel data alone. A null channel id becomes an
         * empty string for both the item id and the channel id, and titles, dates and pictures
         * stay null.
         */
        fun getEmptyLinearVideoContent(channelId: String?, channelName: String?,
                                       channelNumber: String, isChannelFavorite: Boolean, isLocked: Boolean = false,
                                       logoForDarkBackground: String?, logoForLightBackground: String?): VideoContent {
            return VideoContent(
                    videoType = VideoType.LINEAR,
                    id = channelId ?: "",
                    minimumAge = 17,
                    channel = Channel(id = channelId
                            ?: "", channelName = channelName
                            ?: "", channelNumber = channelNumber, isFavorite = isChannelFavorite, isLocked = isLocked,
                            logoForDarkBackground = logoForDarkBackground, logoForLightBackground = logoForLightBackground),
                    genre = "")
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VideoContent?> = object : Parcelable.Creator<VideoContent?> {
            // Must read in exactly the order that writeToParcel writes. The type is restored from
            // its enum name, and the id is read as non-null because it is always written from a
            // non-null field. Each 1/0 flag decides whether the value after it is read.
            override fun createFromParcel(source: Parcel): VideoContent? {
                return VideoContent(
                        VideoType.valueOf(source.readString()!!),
                        source.readString()!!,
                        if (source.readInt() != 0) RestartContent.CREATOR.createFromParcel(source) else null,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() != 0) source.readInt() else null,
                        source.readString(),
                        source.readInt(),
                        source.readString(),
                        source.readSerializable() as Date?,
                        source.readSerializable() as Date?,
                        source.readInt(),
                        if (source.readInt() != 0) source.readLong() else null,
                        source.readString(),
                        source.readSerializable() as Channel?,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readParcelable<VideoContent>(VideoContent::class.java.classLoader),
                        source.readBundle(),
                        source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<VideoContent?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added here or moved must change createFromParcel in the same way, or every later
     * field is read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoType.name)
        dest.writeString(id)
        if(restartContent != null) {
            dest.writeInt(1)
            restartContent.writeToParcel(dest, 0)
        } else
            dest.writeInt(0)
        dest.writeString(contentIdentifier)
        dest.writeString(cwIdentifier)
        dest.writeString(source)
        dest.writeString(title)
        dest.writeString(shortSynopsis)
        dest.writeString(longSynopsis)
        if(minimumAge != null) {
            dest.writeInt(1)
            dest.writeInt(minimumAge!!)
        } else
            dest.writeInt(0)
        dest.writeString(picture)
        dest.writeInt(placeHolder)
        dest.writeString(genre)
        dest.writeSerializable(startDate)
        dest.writeSerializable(endDate)
        dest.writeInt(duration)
        if(bookmark != null) {
            dest.writeInt(1)
            dest.writeLong(bookmark!!.toLong())
        } else
            dest.writeInt(0)
        dest.writeString(localUrl)
        // The channel travels as a Serializable, not as a Parcelable.
        dest.writeSerializable(channel)
        dest.writeString(sessionId)
        dest.writeString(customerId)
        dest.writeString(metadata)
        dest.writeString(productionDate)
        // The next item is parcelled recursively, so a whole chain of next items is written.
        dest.writeParcelable(nextContent, flags)
        dest.writeBundle(toBundle)
        dest.writeInt(if(personallyViewedCompletely) 1 else 0)
    }

}
