/*
 * Top-level wrapper for the "Recordings" JSON object, with Parcelable code generated by
 * @Parcelize.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecordingResponse(
    @Json(name = "Recordings") val recordings: Recordings? = null
) : Parcelable
