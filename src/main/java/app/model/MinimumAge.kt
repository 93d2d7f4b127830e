/*
 * Pairs an age value with its type from JSON and parcels them as two strings in that order.
 * createFromParcel reads them back in the same order, so both methods must change together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MinimumAge(

    @field:Json(name = "Value")
    var value: String? = null,

    @field:Json(name = "type")
    var type: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MinimumAge> {
        override fun createFromParcel(parcel: Parcel): MinimumAge {
            return MinimumAge(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MinimumAge?> {
            return arrayOfNulls(size)
        }
    }
}
