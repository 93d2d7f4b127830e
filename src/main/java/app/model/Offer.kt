/*
 * Carries one offer's JSON fields, all as nullable strings: price, promotion name, rental period
 * and flags. writeToParcel emits them as seven strings in constructor order, and createFromParcel
 * passes seven reads to the constructor by position.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Offer(

    @field:Json(name = "Value")
    val value: String? = null,

    @field:Json(name = "id")
    val id: String? = null,

    @field:Json(name = "originalOfferPrice")
    val originalOfferPrice: String? = null,

    @field:Json(name = "pricePromotionName")
    val pricePromotionName: String? = null,

    @field:Json(name = "willExceedExpenditureLimit")
    val willExceedExpenditureLimit: String? = null,

    @field:Json(name = "rentalPeriod")
    val rentalPeriod: String? = null,

    @field:Json(name = "personalized")
    val personalized: String? = null
) :Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(id)
        parcel.writeString(originalOfferPrice)
        parcel.writeString(pricePromotionName)
        parcel.writeString(willExceedExpenditureLimit)
        parcel.writeString(rentalPeriod)
        parcel.writeString(personalized)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Offer> {
        override fun createFromParcel(parcel: Parcel): Offer {
            // The reads map to constructor parameters by position, so reordering fields in either
            // method or in the constructor would swap values such as id and originalOfferPrice
            // without any error.
            return Offer(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Offer?> {
            return arrayOfNulls(size)
        }
    }
}
