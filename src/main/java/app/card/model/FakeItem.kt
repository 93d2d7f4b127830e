/*
 * A card whose content type is "Fake". It holds no data, so its parcel form is one marker int that
 * its Creator turns back into a new instance.
 */
package app.card.model

import android.os.Parcel
import android.os.Parcelable

class FakeItem() : Card() {
    override val contentType: String get() {
        return "Fake"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Always writes 1, so the Creator's null branch is never reached for parcels written by
        // this class.
        parcel.writeInt(1)
    }

    class FakeItemCreator : Parcelable.Creator<FakeItem?> {
        override fun createFromParcel(parcel: Parcel): FakeItem? {
            return when (parcel.readInt() != 0) {
                true -> {
                    FakeItem()
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires when
         * unparceling arrays.
         */
        override fun newArray(size: Int): Array<FakeItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("unused") // This field is actually used.
        @JvmField
        val CREATOR = FakeItemCreator()
    }
}
