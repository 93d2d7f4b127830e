/*
 * Turns a streaming completion callback into a suspending yes or no result: success resumes the
 * waiting caller with true, and an error resumes it with false instead of cancelling.
 */
package be.talrovex.player.mediaplayer

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class StreamingResultListener(private val cont: CancellableContinuation<Boolean>) : CompletionListener {
    override fun onError(errorMessage: String?, throwable: Throwable?) {
        if (cont.isActive) {
            cont.resume(false)
        }
    }

    override fun onSuccess() {
        if (cont.isActive) {
            cont.resume(true)
        }
    }
}
