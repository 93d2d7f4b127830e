/*
 * Wraps a nullable Content list plus the JSON resultCount, stored in the property id, and copies
 * both through a Parcel by hand. Unlike ChannelList, the count is written before the list. The
 * creator must read in exactly that order: flag and id, then flag, size and Content entries.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import app.model.Content
import com.squareup.moshi.Json

data class ContentList(
    @field:Json(name = "resultCount") val id: Int? = null,
    @field:Json(name = "Content") val contents: List<Content>?
) : Parcelable {

    override fun toString(): String = "Contents(id=$id, contents=$contents)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        contents?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { content ->
                content.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    class ContentListCreator : Parcelable.Creator<ContentList> {
        override fun createFromParcel(parcel: Parcel): ContentList {
            // A flag of 0 yields null without consuming another int; any other flag means the next
            // int is the id.
            val id = if (parcel.readInt() != 0) parcel.readInt() else null

            val contents = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val retList = ArrayList<Content>(size)
                (size downTo 1).forEach {
                    // Each Content entry is read by Content.CREATOR, which must consume exactly
                    // what Content.writeToParcel produced, or every later read shifts.
                    retList.add(Content.CREATOR.createFromParcel(parcel))
                }
                retList
            } else {
                null
            }
            return ContentList(id, contents)
        }

        override fun newArray(size: Int): Array<ContentList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ContentList> = ContentListCreator()
    }
}
