/*
 * Parcelable holder for the optional message string Moshi reads from the JSON key message.
 */
package miroria.voo.be.voo_mobile.data.model.response.dial

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PlayResponse(
    @Json(name = "message") val message:String? = null
) : Parcelable
