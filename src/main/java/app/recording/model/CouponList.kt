/*
 * Models a JSON coupon response, a result count plus a nullable Coupon list, and packs it into a
 * Parcel by hand. The writer and CouponListCreator share one layout: a 1 or 0 flag with the count,
 * then a 1 or 0 flag, the list size and each Coupon's own parcel form. Changing either side alone
 * breaks the other.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.model.Coupon
import com.squareup.moshi.Json

data class CouponList(
    @Json(name = "resultCount") val resultCount: Int? = null,
    @Json(name = "Coupon") val coupons: List<Coupon>? = null
) : Parcelable {

    override fun toString(): String = "Coupons(resultCount=$resultCount, coupons=$coupons)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        resultCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        coupons?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { coup ->
                coup.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    class CouponListCreator : Parcelable.Creator<CouponList> {
        override fun createFromParcel(parcel: Parcel): CouponList {
            // Example: a parcel holding 1, 5, 0 yields resultCount 5 and coupons null.
            val resultCount = if (parcel.readInt() != 0) parcel.readInt() else null

            val coups = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val retList = ArrayList<Coupon>(size)
                (size downTo 1).forEach {
                    // parcelableCreator looks up Coupon's CREATOR, so Coupon decides how much of
                    // the parcel each entry consumes.
                    retList.add(parcelableCreator<Coupon>().createFromParcel(parcel))
                }
                retList
            } else {
                null
            }
            return CouponList(resultCount, coups)
        }

        override fun newArray(size: Int): Array<CouponList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CouponList> = CouponListCreator()
    }
}
