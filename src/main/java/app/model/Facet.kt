/*
 * Holds a name and filter code that Moshi maps from JSON, and passes them between Android
 * components as a Parcelable; writeToParcel and createFromParcel must keep the same field order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

class Facet(
    @field:Json(name = "name")
    val name: String? = null,

    @field:Json(name = "filtercode")
    val filterCode: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(filterCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Facet> {
        override fun createFromParcel(parcel: Parcel): Facet {
            // Reads the fields in the order writeToParcel wrote them: name first, then filterCode.
            return Facet(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Facet?> {
            return arrayOfNulls(size)
        }
    }
}
