/*
 * Adapts the session id callback to a coroutine: an error cancels the waiting caller, and a
 * success resumes it with the id.
 */
package be.talrovex.player.mediaplayer

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SessionIdListener(private val cont: CancellableContinuation<String>, private val player: AbstractMediaPlayer<*>) : CompletionListenerWithResult<String> {
    override fun onSuccess(response: String) {
        if (cont.isActive) {
            // Time-shifted content gets its back office id appended to the session id
            if (player.currentVideoContent?.videoType?.isTimeShifted() == true && !player.currentVideoContent?.restartContent?.backOfficeId.isNullOrEmpty()) {
                // The content is read from the player when the callback fires; for example, id abc
                // with back office id 42 yields abc,42.
                val session = "$response,${player.currentVideoContent?.restartContent?.backOfficeId}"
                cont.resume(session)
            } else {
                cont.resume(response)
            }
        }
    }

    override fun onError(s: String?, e: Throwable?) {
        if (cont.isActive) {
            cont.cancel()
        }
    }
}
