/*
 * Wraps the JSON DubbedLanguage array as a parcelable string list; a missing key leaves null.
 */
package app.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DubbedLanguage(
	@field:Json(name = "DubbedLanguage")
	val dubbedLanguage: List<String>? = null
) : Parcelable
