/*
 * Wraps the JSON Director array as a nullable string list that can be parcelled.
 */
package app.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Directors(
	@field:Json(name = "Director")
	val director: List<String>? = null

) : Parcelable
