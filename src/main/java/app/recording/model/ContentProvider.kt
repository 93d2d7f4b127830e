/*
 * Serializable JSON model pairing a provider name with a PictureList; ContentProviderList writes
 * it into Parcels through Java serialization.
 */
package app.recording.model

import com.squareup.moshi.Json
import java.io.Serializable

data class ContentProvider(
    @Json(name = "ContentProvider") val name: String? = null,
    @Json(name = "Pictures") val pictures: PictureList? = null
) : Serializable {

    override fun toString(): String = "KowaContentProvider(name=$name, pictures=$pictures)"
}
