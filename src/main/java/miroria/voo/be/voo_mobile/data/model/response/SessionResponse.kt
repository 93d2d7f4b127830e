/*
 * Maps a response whose "Session" and "Error" keys are each optional and nullable.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

data class SessionResponse(

    @Json(name = "Session") val session: Session? = null,
    @Json(name = "Error") val error: TraxisError? = null
)
