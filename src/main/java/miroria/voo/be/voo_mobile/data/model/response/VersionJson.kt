/*
 * Holds the Version found under the JSON key ANDROID with an id defaulting to 1; Converters turns
 * a Version into a Gson JSON string and back.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.google.gson.Gson
import com.squareup.moshi.Json

data class VersionJson(
    var id: Int? = 1,

    @Json(name = "ANDROID")
    val version: Version,
) {
    class Converters {
        fun fromGson(value: String?): Version {
            return Gson().fromJson(
                value,
                Version::class.java
            )
        }

        fun toGson(version: Version): String {
            return Gson().toJson(version)
        }
    }
}
