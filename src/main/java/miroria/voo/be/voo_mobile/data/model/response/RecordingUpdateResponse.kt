/*
 * Wraps the single "Recording" object of an update response, parcelable through the @Parcelize
 * generated implementation.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecordingUpdateResponse(
    @Json(name = "Recording") val recording: RecordingContent? = null
) : Parcelable
