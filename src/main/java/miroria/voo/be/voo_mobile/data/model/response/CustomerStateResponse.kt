/*
 * Holds a mutable state string; with no @Json annotation, Moshi matches the key "state".
 */
package miroria.voo.be.voo_mobile.data.model.response

data class CustomerStateResponse(
        var state: String? = null
)
