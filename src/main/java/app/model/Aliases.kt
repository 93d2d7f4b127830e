/*
 * Wraps an optional list of Alias items from the JSON key "Alias" and parcels it by hand.
 * writeToParcel writes a presence flag, the count, then each item, and the Parcel constructor
 * reads them back in that order through Alias.CREATOR.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Aliases(

        @field:Json(name = "Alias")
        val alias: List<Alias>? = null
) : Parcelable {
    constructor(source: Parcel) : this(
    // a non-zero marker precedes the size and the items; zero stands for a null list
    if (source.readInt() != 0) {
        val size = source.readInt()
        // A flag of 1 with a count of 0 yields an empty list, not null.
        ArrayList<Alias>(size).apply {
            repeat(size) { add(Alias.CREATOR.createFromParcel(source)) }
        }
    } else {
        null
    }
)

override fun describeContents() = 0

override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    if (alias != null) {
        writeInt(1)
        writeInt(alias.size)
        for (item in alias) {
            // Each item writes its fields inline, so the reader must call Alias.CREATOR exactly
            // size times.
            item.writeToParcel(this, 0)
        }
    } else {
        writeInt(0)
    }
}

companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<app.model.Aliases> = object : Parcelable.Creator<app.model.Aliases> {
        override fun createFromParcel(source: Parcel): app.model.Aliases = app.model.Aliases(source)
        override fun newArray(size: Int): Array<app.model.Aliases?> = arrayOfNulls(size)
    }
}
}
