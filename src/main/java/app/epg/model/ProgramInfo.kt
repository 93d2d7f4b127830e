/*
 * Six nullable strings describing a channel and program that can be sent through a Parcel.
 * programTitle is the only public field, and EpgProgram reads it to decide entitlement. The Parcel
 * constructor reads the strings in the order writeToParcel writes them, so the two must change
 * together.
 */
package app.epg.model

import android.os.Parcel
import android.os.Parcelable

open class ProgramInfo(
    private val channelId: String? = null,
    private val channelName: String? = null,
    private val logoUrl: String? = null,
    val programTitle: String? = null,
    private val genre: String? = null,
    private val rating: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelId)
        dest.writeString(channelName)
        dest.writeString(logoUrl)
        dest.writeString(programTitle)
        dest.writeString(genre)
        dest.writeString(rating)
    }

    /**
     * Factory that the Parcel framework, and EpgProgram's readTypedList, use to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ProgramInfo> {

        override fun createFromParcel(parcel: Parcel): ProgramInfo {
            return ProgramInfo(parcel)
        }

        override fun newArray(size: Int): Array<ProgramInfo?> {
            return arrayOfNulls(size)
        }
    }
}
