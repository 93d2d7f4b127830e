/*
 * Holds one recording's raw fields as a card and detail item, and copies it through an Android
 * Parcel. Most values come straight from the constructor; contentType is fixed, and contentRating
 * is looked up by provider name. writeToParcel and RecordingCreator share one positional layout:
 * strings are written directly, while the nullable Boolean and each list are prefixed by a
 * presence int. Any change to the field order on one side must be made on the other, or every
 * later read takes the wrong value.
 */
package app.card.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.model.ChannelData
import app.model.ContentProviderItem
import app.model.Event
import app.model.MinimumAge
import app.model.Title
import app.artwork.util.ArtworkHelper
import be.talrovex.cardrail.model.data.response.ItemsResponse

/**
 * The order of these parameters is the order createFromParcel passes values read from the parcel,
 * so reordering them changes what each read lands in.
 */
class RecordingItem(
    override val scId: String?,
    override var cwId: String?,
    private val overbooked: Boolean?    = null,
    private val startTime: String?      = null,
    private val endTime: String?        = null,
    private val titles: List<Title>?    = null,
    private val events: List<Event>?   = null,
    private val channels: List<ChannelData>?  = null,
    private val recorderDeviceId: String?     = null,
    private val type: String?           = null,
    private val viewState: String?      = null,
    private val updateTime: String?     = null,
    private val createTime: String?     = null,
    private val state: String?          = null,
    private val interval: String?       = null,
    private val contentProvider: String? = null
) : Card(), DetailedContentItem, Parcelable {

    override val wallpaper: String
        get() = TODO("not implemented")

    override val isHd: Boolean
        get() = TODO("TODO")
    override val longSynopsis: String
        get() = ""
    override val duration: Int
        get() = TODO("TODO")
    /**
     * Always reports the VIDEO_RECORDING value, whatever the recording's state or type field
     * holds.
     */
    override val contentType: String
        get() = ItemsResponse.ContentType.VIDEO_RECORDING.value
    override val isEntitled: Boolean
        get() = TODO("TODO")
    override val name: String
        get() = TODO("TODO")
    override val isRestricted: Boolean
        get() = TODO("TODO")

    override fun getPicture(type: ArtworkHelper.ArtworkType): String {
        TODO("TODO")
    }

    override val category: String
        get() = TODO("not implemented")
    override val seriesId: String
        get() = TODO("TODO")
    override val language: String
        get() = TODO("TODO")
    override val isOnWishList: Boolean
        get() = TODO("TODO")
    override val rating: String
        get() = TODO("TODO")
    override val minimumAge: Int?
        get() = TODO("TODO")

    override val contentRating: ContentProviderItem?
        get() {
            // Picks the first known provider whose name contains the stored string as a substring,
            // so "News" matches a provider named "Daily News"; a null contentProvider or no match
            // gives null.
            return contentProvider ?. let { provider ->
                ContentProviderItem.allContentProviders.firstOrNull { it.name?.contains(provider) == true }
            }
        }

    /**
     * Always 0 for every recording.
     */
    override val index: Int
        get() = 0
    override val artwork: MinimumAge
        get() = TODO("TODO")
    override val subtitle: String
        get() = TODO("not implemented")
    override val synopsis: String
        get() {
            TODO("not implemented")
        }
    override val shortSynopsis: String
        get() = ""
    override val trailerUrl: String
        get() = TODO("TODO")
    override val imageUrl: String
        get() = TODO("TODO")
    override val isPlayable: Boolean
        get() = TODO("TODO")
    override val isDownloadable: Boolean
        get() = false
    override val isAdult: Boolean
        get() = false
    override val hasReminder: Boolean
        get() = false

    override val isLive: Boolean get() {
        TODO("not implemented")
    }

    companion object {
        /**
         * Marked JvmField so it is exposed as a static CREATOR field, which is where Android looks
         * for a Parcelable's creator.
         */
        @JvmField val CREATOR: Parcelable.Creator<RecordingItem> = RecordingCreator()
    }

    class RecordingCreator : Parcelable.Creator<RecordingItem> {
        /**
         * Each read consumes the next value, so the arguments follow writeToParcel exactly: two
         * strings, flagged Boolean, two strings, three flagged lists, then eight strings.
         */
        override fun createFromParcel(parcel: Parcel) =
            RecordingItem(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    (0 until parcel.readInt()).mapTo(ArrayList()) {
                        // Titles are rebuilt with Title's own CREATOR, while the next two lists
                        // use the parcelize creator for their type; each must read exactly what
                        // that element's writeToParcel wrote.
                        Title.CREATOR.createFromParcel(
                            parcel
                        )
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    (0 until parcel.readInt()).mapTo(ArrayList()) {
                        parcelableCreator<Event>().createFromParcel(
                            parcel
                        )
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    (0 until parcel.readInt()).mapTo(ArrayList()) {
                        parcelableCreator<ChannelData>().createFromParcel(
                            parcel
                        )
                    }
                } else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        /**
         * Returns an array of nulls of the requested size, as the Creator contract expects.
         */
        override fun newArray(size: Int) = arrayOfNulls<RecordingItem>(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(scId)
            writeString(cwId)
            // A nullable Boolean takes two ints when present and one when absent: true writes 1
            // then 1, false writes 1 then 0, null writes only 0.
            if (overbooked != null) {
                writeInt(1)
                writeInt(if (overbooked) 1 else 0)
            } else {
                writeInt(0)
            }
            writeString(startTime)
            writeString(endTime)

            // A list writes 1, its size, then each element; an empty list writes 1 then 0, so it
            // comes back empty rather than null, and a null list writes a single 0.
            if (titles != null) {
                writeInt(1)
                writeInt(titles.size)
                titles.forEach {
                    // Elements get flag 0 rather than the flags passed in.
                    it.writeToParcel(
                        this,
                        0
                    )
                }
            } else {
                writeInt(0)
            }

            if (events != null) {
                writeInt(1)
                writeInt(events.size)
                events.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }

            if (channels != null) {
                writeInt(1)
                writeInt(channels.size)
                channels.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }

            // These eight strings must stay in this order to line up with the eight readString
            // calls that end createFromParcel.
            writeString(recorderDeviceId)
            writeString(type)
            writeString(viewState)
            writeString(updateTime)
            writeString(createTime)
            writeString(state)
            writeString(interval)
            writeString(contentProvider)
        }
    }

}
