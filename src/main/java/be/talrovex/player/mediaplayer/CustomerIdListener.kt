/*
 * Adapts the customer id callback to a coroutine: success resumes the waiting caller with the id,
 * and an error cancels it, so nothing is returned on failure.
 */
package be.talrovex.player.mediaplayer

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CustomerIdListener(private val cont: CancellableContinuation<String>) : CompletionListenerWithResult<String> {
    override fun onSuccess(response: String) {
        if (cont.isActive) {
            cont.resume(response)
        }
    }

    override fun onError(errorMessage: String?, throwable: Throwable?) {
        if (cont.isActive) {
            cont.cancel()
        }
    }
}
