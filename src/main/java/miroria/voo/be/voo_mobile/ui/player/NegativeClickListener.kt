/*
 * On a negative button click, removes the pending timeout runnable from the handler and reports
 * false to the completion listener.
 */
package miroria.voo.be.voo_mobile.ui.player

import android.content.DialogInterface
import android.os.Handler
import be.talrovex.player.mediaplayer.CompletionListenerWithBooleanResult

class NegativeClickListener(
    private val handler: Handler,
    private val timeoutRunnable: Runnable,
    private val listener: CompletionListenerWithBooleanResult
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        // Removed before reporting so the timeout cannot later deliver a second result.
        handler.removeCallbacks(timeoutRunnable)
        listener.onSuccess(false)
    }
}
