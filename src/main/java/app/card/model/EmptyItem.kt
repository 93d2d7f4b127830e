/*
 * A placeholder card with an empty content type. Its parcel form is a single marker int, which its
 * Creator turns back into a fresh instance.
 */
package app.card.model

import android.os.Parcel
import android.os.Parcelable

class EmptyItem : Card() {
    override val contentType: String get() {
        return ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Always writes the marker 1, so a parcel written here always reads back as a new
        // EmptyItem rather than null.
        parcel.writeInt(1)
    }

    class EmptyItemCreator : Parcelable.Creator<EmptyItem?> {
        override fun createFromParcel(parcel: Parcel): EmptyItem? {
            // A nonzero marker builds a new item and a 0 marker yields null.
            return when (parcel.readInt() != 0) {
                true -> {
                    EmptyItem()
                }
                else -> {
                    null
                }
            }
        }

        override fun newArray(size: Int): Array<EmptyItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("unused") // This field is actually used.
        @JvmField
        val CREATOR = EmptyItemCreator()
    }
}
