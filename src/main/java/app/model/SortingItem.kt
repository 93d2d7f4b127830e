/*
 * Pairs a display name with a sorting type string, both from JSON keys of the same names, and
 * parcels them as two strings.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class SortingItem(
    @Json(name = "name")
        val name: String? = null,
    @Json(name = "sortingType")
        val sortingType: String? = null
) : Parcelable {
    /**
     * Reads name first and sortingType second, the order writeToParcel uses; either string may
     * come back null if it was written as null.
     */
    constructor(source: Parcel) : this(
    source.readString(),
    source.readString()
)

override fun describeContents() = 0

override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(name)
    writeString(sortingType)
}

companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<app.model.SortingItem> = object : Parcelable.Creator<app.model.SortingItem> {
        override fun createFromParcel(source: Parcel): app.model.SortingItem = app.model.SortingItem(source)
        override fun newArray(size: Int): Array<app.model.SortingItem?> = arrayOfNulls(size)
    }
}
}
