/*
 * Request body carrying one optional project value, null by default.
 */
package miroria.voo.be.voo_mobile.data.model.request

data class CustomerStateRequest(var project: String? = null)
