package app.model.card

import android.os.Parcel
import android.os.Parcelable
import app.card.model.Card

/**
 * Card put at the head of a rail to show the name of its section.
 */
class SectionNameCard(val name: String?) : Card() {
    override val contentType: String get() {
        return "SectionName"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class SectionNameCardCreator : Parcelable.Creator<SectionNameCard> {
        override fun createFromParcel(parcel: Parcel) = SectionNameCard(parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<SectionNameCard>(size)
    }

    companion object {
        @JvmField
        val CREATOR = SectionNameCardCreator()
    }
}
