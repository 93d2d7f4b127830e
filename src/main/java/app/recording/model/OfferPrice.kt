/*
 * Carries a non-null list of Offer objects through a Parcel as a plain size followed by each
 * Offer's own parcel form, with no null flag.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import app.model.Offer
import com.squareup.moshi.Json

data class OfferPrice(
    @Json(name = "Offer") val offers: List<Offer>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(offers.size)
        offers.forEach { offer ->
            offer.writeToParcel(parcel, 0)
        }
    }

    class OfferPriceCreator : Parcelable.Creator<OfferPrice> {
        override fun createFromParcel(parcel: Parcel): OfferPrice {
            // A size of 0 gives an empty offers list rather than null.
            val size = parcel.readInt()
            val retList = ArrayList<Offer>(size)
            (size downTo 1).forEach {
                // Offer.CREATOR has to consume exactly what Offer.writeToParcel wrote, or the
                // following entries are read from the wrong position.
                retList.add(Offer.CREATOR.createFromParcel(parcel))
            }
            return OfferPrice(retList)
        }

        override fun newArray(size: Int): Array<OfferPrice?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<OfferPrice> = OfferPriceCreator()
    }
}
