/*
 * Wraps an optional list of SoftLink items from the JSON key "SoftLink", parcelled as a presence
 * flag, a count and the items in turn. findFirstLinkValue picks one id out of the list.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class SoftLinks(

        @field:Json(name = "SoftLink")
        val softLink: List<SoftLink>? = null
) : Parcelable {
    constructor(source: Parcel) : this(
    // a non-zero marker precedes the size and the items; zero stands for a null list
    if (source.readInt() != 0) {
        val size = source.readInt()
        ArrayList<SoftLink>(size).apply {
            repeat(size) { add(SoftLink.CREATOR.createFromParcel(source)) }
        }
    } else {
        null
    }
)

/**
 * Returns the id of the first element whose isCatchupTitle is true, or null when the list is null
 * or no element matches; with three links where only the second is a catch-up title, that second
 * link's id is returned.
 */
fun findFirstLinkValue(): String? = softLink?.find {
    it.isCatchupTitle
}?.id

override fun describeContents() = 0

override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    if (softLink != null) {
        writeInt(1)
        writeInt(softLink.size)
        for (item in softLink) {
            // Items are written inline with no per-item marker, so the constructor relies on the
            // count to know when to stop reading.
            item.writeToParcel(this, 0)
        }
    } else {
        writeInt(0)
    }
}

companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<app.model.SoftLinks> = object : Parcelable.Creator<app.model.SoftLinks> {
        override fun createFromParcel(source: Parcel): app.model.SoftLinks = app.model.SoftLinks(source)
        override fun newArray(size: Int): Array<app.model.SoftLinks?> = arrayOfNulls(size)
    }
}
}
