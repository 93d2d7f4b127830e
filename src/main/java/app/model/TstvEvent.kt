/*
 * Carries an event id and its channel id, both optional, as Moshi decodes them from the "id" and
 * "ChannelId" keys, and passes them through an Android Parcel as two strings.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class TstvEvent(
    @field:Json(name="id")
    val id: String?= null,

    @field:Json(name="ChannelId")
    val channelId: String?= null

): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(channelId)
    }

    companion object CREATOR : Parcelable.Creator<TstvEvent> {
        override fun createFromParcel(parcel: Parcel): TstvEvent {
            // Reads the strings in the order writeToParcel wrote them: id first, then channelId.
            return TstvEvent(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TstvEvent?> {
            return arrayOfNulls(size)
        }
    }
}
