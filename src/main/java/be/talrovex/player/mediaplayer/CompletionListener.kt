/*
 * Callback for an operation that either succeeds or fails with an optional message and cause.
 */
package be.talrovex.player.mediaplayer

interface CompletionListener {
    fun onSuccess()
    fun onError(errorMessage: String?, throwable: Throwable?)
}
