/*
 * Carries a coupon read by Moshi from JSON with capitalized keys, where any absent key leaves its
 * string null, and can be passed between Android components as a Parcelable.
 */
package app.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coupon(
	@field:Json(name = "Value")
	val value: String? = null,

	@field:Json(name = "Name")
	val name: String? = null,

	@field:Json(name = "Currency")
	val currency: String? = null,

	@field:Json(name = "ExpirationDate")
	val expirationDate: String? = null
) : Parcelable
