/*
 * Carries one alias as a value string and a type string, mapped from the JSON keys "Value" and
 * "type", and flattens it into a Parcel and back.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Alias(
    @field:Json(name = "Value")
        val value: String? = null,
    @Json(name = "type")
        val type: String? = null
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them, value then type; swapping either
     * side would swap the two fields.
     */
    constructor(source: Parcel) : this(
    source.readString(),
    source.readString()
)

override fun describeContents() = 0

override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(value)
    writeString(type)
}

companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<app.model.Alias> = object : Parcelable.Creator<app.model.Alias> {
        override fun createFromParcel(source: Parcel): app.model.Alias = app.model.Alias(source)
        override fun newArray(size: Int): Array<app.model.Alias?> = arrayOfNulls(size)
    }
}
}
