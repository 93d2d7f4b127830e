/*
 * A card of content type "HelpText" that carries one text string. The string alone is its parcel
 * form, written by writeToParcel and read back by its Creator.
 */
package app.card.model

import android.os.Parcel
import android.os.Parcelable

class HelpTextItem(val helpText: String) : Card() {
    override val contentType: String get() {
        return "HelpText"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(helpText)
    }

    class HelpTextItemCreator : Parcelable.Creator<HelpTextItem> {
        override fun createFromParcel(parcel: Parcel): HelpTextItem {
            // Reads the single string written by writeToParcel, so the help text survives the
            // round trip as the only parceled field.
            return HelpTextItem(parcel.readString())
        }

        override fun newArray(size: Int): Array<HelpTextItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("unused") // This field is actually used.
        @JvmField
        val CREATOR = HelpTextItemCreator()
    }
}
