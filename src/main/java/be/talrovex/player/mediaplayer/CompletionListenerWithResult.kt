/*
 * Generic callback that delivers a typed result on success, or an optional message and cause on
 * failure.
 */
package be.talrovex.player.mediaplayer

interface CompletionListenerWithResult<T> {
    fun onSuccess(response: T)
    fun onError(errorMessage: String?, throwable: Throwable?)
}
