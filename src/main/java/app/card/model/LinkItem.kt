/*
 * A link card holding an id, title, description and optional icon. Its content type is the
 * generic-link value of ItemsResponse.ContentType.
 */
package app.card.model

import android.os.Parcel
import android.os.Parcelable
import be.talrovex.cardrail.model.data.response.ItemsResponse

class LinkItem(val id: String?, val title: String?, val description: String?, val icon: String? = null) : Card() {
    override val contentType: String get() {
        return ItemsResponse.ContentType.GENERIC_LINK.value
    }

    /**
     * Writes the four strings in a fixed order: id, title, description, icon.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(title)
            writeString(description)
            writeString(icon)
        }
    }

    class LinkItemCreator : Parcelable.Creator<LinkItem> {
        /**
         * Reads positionally in the same order writeToParcel used, so adding or moving a field
         * means changing both sides together, or every later value shifts.
         */
        override fun createFromParcel(parcel: Parcel) = LinkItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<LinkItem>(size)
    }

    companion object {
        @Suppress("unused") // This field is actually used.
        @JvmField
        val CREATOR = LinkItemCreator()
    }
}
