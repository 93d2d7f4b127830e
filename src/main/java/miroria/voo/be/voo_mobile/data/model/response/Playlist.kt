/*
 * Pairs a playlist id with its channel data and the list of Asset items read from JSON.
 */
package miroria.voo.be.voo_mobile.data.model.response

import app.model.ChannelData
import com.squareup.moshi.Json

data class Playlist(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "Channel")
    val channel: ChannelData? = null,
    @Json(name = "Asset")
    val assetList: List<Asset>? = null
)
