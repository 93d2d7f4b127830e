/*
 * Holds a JSON-mapped list of channels with a result count and flattens both into a Parcel by
 * hand. writeToParcel and ChannelListCreator.createFromParcel must stay mirror images. Each
 * nullable field is written as a presence flag (1 or 0), followed by its data only when the flag
 * is 1, with channels first and resultCount second.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.model.ChannelData
import com.squareup.moshi.Json

data class ChannelList(
    @field:Json(name = "Channel") val channels: List<ChannelData>? = null,
    @Json(name = "resultCount") val resultCount: Int? = null
) : Parcelable {

    override fun toString(): String = "Channels(channels=$channels, resultCount=$resultCount)"

    /**
     * Example: two channels and a null resultCount write 1, 2, channel one, channel two, then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        channels?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { channel ->
                channel.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

        resultCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    class ChannelListCreator : Parcelable.Creator<ChannelList> {
        override fun createFromParcel(parcel: Parcel): ChannelList {
            // Reads in the same order the writer used. A nonzero flag means a size int and that
            // many ChannelData entries follow, each consumed by ChannelData's own creator.
            val channels = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val retList = ArrayList<ChannelData>(size)
                (size downTo 1).forEach {
                    retList.add(parcelableCreator<ChannelData>().createFromParcel(parcel))
                }
                retList
            } else {
                null
            }
            val resultCount = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            return ChannelList(channels, resultCount)
        }

        override fun newArray(size: Int): Array<ChannelList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelList> = ChannelListCreator()
    }
}
