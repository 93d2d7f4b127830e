/*
 * Maps a session's "id" and "Playlist" JSON keys; either may be null.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

data class Session(

    @Json(name = "id") val id: String? = null,
    @Json(name = "Playlist") val playlist: Playlist? = null

)
