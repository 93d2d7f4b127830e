/*
 * Base Parcelable card that the other cards extend; it parcels only the nullable isGift flag,
 * while contentType, scId and cwId default to empty or null for subclasses to override.
 */
package app.card.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

open class Card(var isGift: Boolean? = null) : Parcelable {

    open var cwId: String? = null

    open val contentType: String
        get() = ""
    open val scId: String? = null

    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("ParcelClassLoader")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // isGift is stored as a presence flag and then a value: null writes [0], true writes [1,
        // 1] and false writes [1, 0]; createFromParcel reads the second int only when the first is
        // nonzero.
        isGift?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Card> {
        override fun createFromParcel(parcel: Parcel): Card {
            val isGiftInt = parcel.readInt()
            val isGift = if (isGiftInt != 0) parcel.readInt() != 0 else null
            return Card(isGift = isGift)
        }

        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }
    }
}
