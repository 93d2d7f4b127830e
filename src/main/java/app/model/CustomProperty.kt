/*
 * Pairs a JSON href with its Value string; either may be null, and Parcelize lets it go into
 * Android bundles.
 */
package app.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CustomProperty(
    @field:Json(name = "href")
    val href: String? = null,

    @field:Json(name = "Value")
    val value: String? = null

) : Parcelable
