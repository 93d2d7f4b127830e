/*
 * Holds a single nullable integer code, defaulting to null.
 */
package miroria.voo.be.voo_mobile.data.model.request.dial

data class SendRCURequest(
    var code: Int? = null,
)
