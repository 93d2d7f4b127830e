/*
 * Three singleton states a Resource can carry: success, error or loading.
 */
package miroria.voo.be.voo_mobile.adapters

sealed class Status {
    object Success: Status()
    object Error: Status()
    object Loading: Status()
}
