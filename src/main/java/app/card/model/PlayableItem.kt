/*
 * Models a playable target as a sealed pair: a channel-backed item and a soft-link item. Both
 * share content and back-office ids, an availability window and a channel id. Each subclass
 * overrides the shared properties and parcels them in one fixed order (content id, back-office id,
 * start, end, channel id, then its own extra field). Its Creator reads them back in that same
 * order. Dates travel as Serializable values, so null dates round-trip as null.
 */
package app.card.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.artwork.util.TvDates
import app.model.ChannelData
import java.util.Date

sealed class PlayableItem private constructor(
    open val contentId: String? = null,
    open val backOfficeId: String? = null,
    open val availabilityStart: Date? = null,
    open var availabilityEnd: Date? = null,
    open val channelId: String? = null
) : Parcelable {

    /**
     * Passes availabilityEnd to TvDates.daysUntil. Because subclasses override availabilityEnd,
     * this getter reads the subclass's current value, so reassigning availabilityEnd on an item
     * changes the result.
     */
    val availabilityStatus
        get() = TvDates.daysUntil(availabilityEnd)

    class ChannelItem(
        override val contentId: String? = null,
        override val backOfficeId: String? = null,
        override val availabilityStart: Date? = null,
        override var availabilityEnd: Date? = null,
        override val channelId: String? = null,
        var channel: ChannelData? = null
    ) : PlayableItem(contentId, backOfficeId, availabilityStart, availabilityEnd) {

        // Returns 0 because no file descriptors are written into the parcel.
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                writeString(contentId)
                writeString(backOfficeId)
                writeSerializable(availabilityStart)
                writeSerializable(availabilityEnd)
                writeString(channelId)
                // The nullable channel is preceded by a presence flag: 1 followed by the channel's
                // own parcel data, or just 0 when it is absent.
                channel?.let {
                    writeInt(1)
                    it.writeToParcel(this, 0)
                } ?: writeInt(0)
            }
        }

        class ChannelItemCreator : Parcelable.Creator<ChannelItem> {
            /**
             * Reads in exactly the order writeToParcel wrote. When the flag is nonzero,
             * ChannelData is rebuilt through its Parcelize-generated creator; otherwise channel
             * stays null.
             */
            override fun createFromParcel(parcel: Parcel) = ChannelItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                if (parcel.readInt() != 0) parcelableCreator<ChannelData>().createFromParcel(parcel) else null
            )

            override fun newArray(size: Int) = arrayOfNulls<ChannelItem>(size)
        }

        companion object {
            @Suppress("unused") // This field is actually used.
            @JvmField
            val CREATOR = ChannelItemCreator()
        }
    }

    /**
     * Unlike ChannelItem, contentId is mutable here, and the extra field is a plain nullable
     * softLinkId string.
     */
    class SoftLinkItem(
        override var contentId: String? = null,
        override val backOfficeId: String? = null,
        override val availabilityStart: Date? = null,
        override var availabilityEnd: Date? = null,
        override val channelId: String? = null,
        val softLinkId: String?
    ) : PlayableItem(contentId, backOfficeId, availabilityStart, availabilityEnd) {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * softLinkId is written last, after the five shared fields, with no presence flag, because
         * writeString handles null itself.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                writeString(contentId)
                writeString(backOfficeId)
                writeSerializable(availabilityStart)
                writeSerializable(availabilityEnd)
                writeString(channelId)
                writeString(softLinkId)
            }
        }

        class SoftLinkItemCreator : Parcelable.Creator<SoftLinkItem> {
            /**
             * Six positional reads mirror writeToParcel, and the last string becomes softLinkId.
             */
            override fun createFromParcel(parcel: Parcel) = SoftLinkItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<SoftLinkItem>(size)
        }

        companion object {
            @Suppress("unused") // This field is actually used.
            @JvmField
            val CREATOR = SoftLinkItemCreator()
        }
    }
}
