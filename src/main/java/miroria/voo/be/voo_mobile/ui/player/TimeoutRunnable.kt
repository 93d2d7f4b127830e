package miroria.voo.be.voo_mobile.ui.player

import be.talrovex.player.mediaplayer.CompletionListenerWithBooleanResult

/**
 * Reports a negative result when the dialog was not answered in time.
 */
class TimeoutRunnable(
    private val listener: CompletionListenerWithBooleanResult
) : Runnable {
    override fun run() {
        // Runs unless a click or cancel removed it from the handler first.
        listener.onSuccess(false)
    }
}
