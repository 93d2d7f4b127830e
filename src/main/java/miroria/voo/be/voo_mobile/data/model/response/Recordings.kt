/*
 * Maps the "Recording" JSON array and "resultCount"; missing keys stay null, and @Parcelize
 * generates parceling.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Recordings(

    @Json(name = "resultCount") val resultCount: Int? = null,
    @Json(name = "Recording") val recordings: List<RecordingContent>? = null

) : Parcelable
