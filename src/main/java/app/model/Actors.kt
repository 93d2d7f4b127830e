/*
 * Holds an optional list of actor names from the JSON key "Actor" and passes it through an Android
 * Parcel, written by writeToParcel and rebuilt by CREATOR through the Parcel constructor.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Actors(
        @Json(name = "Actor")
        val actor: List<String>? = null
) : Parcelable {
    /**
     * Reads what writeStringList wrote, so a list parcelled as null comes back as null.
     */
    constructor(source: Parcel) : this(
    source.createStringArrayList()
)

override fun describeContents() = 0

override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeStringList(actor)
}

companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<app.model.Actors> = object : Parcelable.Creator<app.model.Actors> {
        override fun createFromParcel(source: Parcel): app.model.Actors = app.model.Actors(source)
        override fun newArray(size: Int): Array<app.model.Actors?> = arrayOfNulls(size)
    }
}
}
