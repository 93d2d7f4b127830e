/*
 * Parcelable card whose title, description, optional icon and deep link are all nullable strings,
 * and whose content type is always the generic-link value. The strings go into the parcel in
 * constructor order, so createFromParcel passes them back by position.
 */
package app.card.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import be.talrovex.cardrail.model.data.response.ItemsResponse

class LinkCard(
    val title: String?,
    val description: String?,
    val icon: String? = null,
    val deepLink: String?,
) : Card() {

    override val contentType: String
        get() {
            return ItemsResponse.ContentType.GENERIC_LINK.value
        }

    @SuppressLint("ParcelClassLoader")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // All four fields are strings, so changing this write order without changing the read
        // order would silently swap values.
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(icon)
        parcel.writeString(deepLink)
    }

    companion object CREATOR : Parcelable.Creator<LinkCard> {
        override fun createFromParcel(parcel: Parcel): LinkCard {
            return LinkCard(
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LinkCard?> {
            return arrayOfNulls(size)
        }
    }
}
