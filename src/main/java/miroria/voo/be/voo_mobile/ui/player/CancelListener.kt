/*
 * Handles dialog cancellation by dropping the pending timeout from the handler and reporting true
 * to the completion listener.
 */
package miroria.voo.be.voo_mobile.ui.player

import android.content.DialogInterface
import android.os.Handler
import be.talrovex.player.mediaplayer.CompletionListenerWithBooleanResult

class CancelListener(
    private val handler: Handler,
    private val timeoutRunnable: Runnable,
    private val listener: CompletionListenerWithBooleanResult
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) {
        handler.removeCallbacks(timeoutRunnable)
        // Cancelling counts as acceptance here, the same result as the positive button.
        listener.onSuccess(true)
    }
}
