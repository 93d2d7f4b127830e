/*
 * Pairs a Status with optional data and a message; only the error factory sets a message, and each
 * factory can carry data.
 */
package miroria.voo.be.voo_mobile.adapters

data class Resource<T>(
        val status: Status,
        val data: T?,
        val message: String?
) {
    companion object {
        fun <T> error(msg: String, data: T?): Resource<T> {
            return Resource(Status.Error, data, msg)
        }

        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.Success, data, null)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.Loading, data, null)
        }
    }
}
