/*
 * Turns the parental permission callback into a coroutine result by resuming the waiting caller
 * with the granted flag.
 */
package be.talrovex.player.mediaplayer

import be.talrovex.player.ParentalPermissionListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CheckPermissionListener(
    private val cont: CancellableContinuation<Boolean>
) : ParentalPermissionListener {
    override fun onPermissionKnown(isPermissionGranted: Boolean) {
        // A cancelled or already resumed continuation is skipped, since resuming it again would
        // throw.
        if (cont.isActive) {
            cont.resume(isPermissionGranted)
        }
    }
}
