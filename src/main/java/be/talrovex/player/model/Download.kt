/*
 * Holds one downloaded item with the VideoContent it came from, its start and end dates and its
 * session and customer ids, and passes it between Android components as a Parcelable. Instances
 * come either from explicit values or from a VideoContent, and toVideoContent turns one back into
 * playable content. writeToParcel and the private Parcel constructor are a matched pair, so their
 * field order must stay identical.
 */
package be.talrovex.player.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class Download: Parcelable {

    var videoContent: VideoContent
    var duration: Int = 0
    var id: String = ""
    var isInProgress: Boolean = false
    var src: String = ""
    var picture: String? = null
    var title: String? = null
    var bookmark: Long = 0
    var startDate: Date
    var endDate: Date
    var isAchieved: Boolean = false
    var liveSessionId: String = ""
    var userSessionId: String
    var customerId: String = ""

    /**
     * Compares endDate with the current clock; a difference of zero or less counts as expired, so
     * an endDate equal to now is already expired. startDate is not checked.
     */
    val isExpired: Boolean
        get() {
            val now = Date()
            return endDate.time - now.time <= 0
        }

    constructor(
            videoContent: VideoContent,
            duration: Int = 0,
            id: String,
            src: String = "",
            picture: String? = null,
            title: String? = null,
            bookmark: Long = 0,
            startDate: Date,
            endDate: Date,
            isAchieved: Boolean = false,
            liveSessionId: String = "",
            userSessionId: String,
            customerId: String = ""
    ) {
        this.videoContent = videoContent
        this.duration = duration
        this.id = id
        this.src = src
        this.picture = picture
        this.title = title
        this.bookmark = bookmark
        this.startDate = startDate
        this.endDate = endDate
        this.isAchieved = isAchieved
        this.liveSessionId = liveSessionId
        this.userSessionId = userSessionId
        this.customerId = customerId
    }

    /**
     * Duration, id, picture and title come from the content; src, bookmark, liveSessionId and
     * customerId keep their initial values of empty string or 0.
     */
    constructor(videoContent: VideoContent, startDate: Date, endDate: Date, sessionId: String, isAchieved: Boolean) {
        this.videoContent = videoContent
        duration = videoContent.duration
        id = videoContent.id
        picture = videoContent.picture
        title = videoContent.title
        this.isAchieved = isAchieved
        this.startDate = startDate
        this.endDate = endDate
        userSessionId = sessionId
    }

    private constructor(parcel: Parcel) {
        // Fields are read in exactly the order writeToParcel writes them, since reading one out of
        // place would shift every later value; each !! throws if a non-null field reads back as
        // null.
        videoContent = parcel.readParcelable<VideoContent>(Download::class.java.classLoader)!!
        duration = parcel.readInt()
        id = parcel.readString()!!
        src = parcel.readString()!!
        picture = parcel.readString()
        title = parcel.readString()
        bookmark = parcel.readLong()
        startDate = parcel.readSerializable() as Date
        endDate = parcel.readSerializable() as Date
        // The Boolean travels as an int, 1 for true and 0 for false.
        isAchieved = parcel.readInt() != 0
        liveSessionId = parcel.readString()!!
        userSessionId = parcel.readString()!!
        customerId = parcel.readString()!!
    }

    /**
     * Builds playback content from this download: id fills the second and fourth arguments, the
     * caller's bookmark replaces the stored one, and src and the session and customer ids come
     * from the download. Title, synopses, age, picture, duration and genre come from the wrapped
     * videoContent, not from the download's own title and picture, and an empty genre is passed as
     * null.
     */
    fun toVideoContent(videoType: VideoType, bookmark: Long): VideoContent {
        return VideoContent(videoType, id, null, id, null, null, videoContent.title,
                videoContent.shortSynopsis,
                videoContent.longSynopsis, videoContent.minimumAge, videoContent.picture, 0,
                if (!videoContent.genre.isNullOrEmpty()) videoContent.genre else null,
                null, null, videoContent.duration, bookmark, src, null, userSessionId, customerId)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(videoContent, flags)
        parcel.writeInt(duration)
        parcel.writeString(id)
        parcel.writeString(src)
        parcel.writeString(picture)
        parcel.writeString(title)
        parcel.writeLong(bookmark)
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeInt(if (isAchieved) 1 else 0)
        parcel.writeString(liveSessionId)
        parcel.writeString(userSessionId)
        parcel.writeString(customerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs a static field named CREATOR, which a companion object with that name
     * provides; newArray returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<Download> {
        override fun createFromParcel(parcel: Parcel): Download {
            return Download(parcel)
        }

        override fun newArray(size: Int): Array<Download?> {
            return arrayOfNulls(size)
        }
    }
}
