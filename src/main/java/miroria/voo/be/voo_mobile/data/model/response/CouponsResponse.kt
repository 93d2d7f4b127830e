/*
 * Wraps a coupon list parsed from the JSON "Coupons" key and makes it Parcelable, so it can be
 * passed through Android Intents and Bundles.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.os.Parcel
import android.os.Parcelable
import app.recording.model.CouponList
import com.squareup.moshi.Json

data class CouponsResponse(
        @Json(name = "Coupons") val coupons: CouponList? = null
): Parcelable {
        companion object CREATOR : Parcelable.Creator<CouponsResponse> {
                override fun createFromParcel(parcel: Parcel): CouponsResponse {
                        // Reads back the single parcelable that writeToParcel wrote, using this
                        // class's loader; the read order must mirror the write.
                        return CouponsResponse(parcel.readParcelable(CouponsResponse::class.java.classLoader))
                }

                override fun newArray(size: Int): Array<CouponsResponse?> {
                        return arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // This is the only value written, so it must stay in step with createFromParcel.
                parcel.writeParcelable(coupons, flags)
        }
}
