/*
 * Parcelable card holding a title, button label, description, optional icon, a rail section and a
 * mutable isFirst flag. The parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. Its content type is always
 * the generic-link value.
 */
package app.card.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.jaltenix.model.RailSection
import app.jaltenix.model.SectionIcon
import be.talrovex.cardrail.model.data.response.ItemsResponse

class ButtonCard(
    val title: String?,
    val buttonName: String?,
    val description: String?,
    val icon: SectionIcon? = null,
    val section: RailSection,
    var isFirst: Boolean = false
) : Card() {

    override val contentType: String
        get() {
            return ItemsResponse.ContentType.GENERIC_LINK.value
        }

    @SuppressLint("ParcelClassLoader")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(buttonName)
        parcel.writeString(description)
        parcel.writeParcelable(icon, flags)
        // The section is written inline rather than with writeParcelable, so no class header comes
        // before it, and createFromParcel reads it back with RailSection.CREATOR at exactly this
        // position.
        section.writeToParcel(parcel, 0)
        // The Boolean is stored as 1 or 0; reading treats any nonzero int as true.
        parcel.writeInt(if (isFirst) 1 else 0)

    }

    companion object CREATOR : Parcelable.Creator<ButtonCard> {
        override fun createFromParcel(parcel: Parcel): ButtonCard {
            return ButtonCard(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readParcelable(ButtonCard::class.java.classLoader),
                RailSection.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ButtonCard?> {
            return arrayOfNulls(size)
        }
    }
}
