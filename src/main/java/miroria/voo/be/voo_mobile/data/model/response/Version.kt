/*
 * Latest version string and force-update flag, read by Moshi from last_version and force_update.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

data class Version(@Json(name = "last_version")
                   val lastVersion: String,
                   @Json(name = "force_update")
                   val forceUpdate: Boolean)
