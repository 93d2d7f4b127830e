/*
 * Carries the ip, hostname and org fields of a network lookup response; org maps onto
 * organization.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.squareup.moshi.Json

data class NetworkInfo(
    @Json(name = "ip")
    val ip: String? = null,
    @Json(name = "hostname")
    val hostname: String? = null,
    @field:Json(name = "org")
    val organization: String? = null
)
