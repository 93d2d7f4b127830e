/*
 * Wraps a list of language strings under the JSON key "OriginalLanguage" and parcels it as one
 * string list.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class OriginalLanguage(

    @field:Json(name = "OriginalLanguage")
    val value: List<String>? = null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OriginalLanguage> {
        override fun createFromParcel(parcel: Parcel): OriginalLanguage {
            // createStringArrayList reads back what writeStringList wrote, and returns null when a
            // null list was written.
            return OriginalLanguage(parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<OriginalLanguage?> {
            return arrayOfNulls(size)
        }
    }
}
