/*
 * Click handler that forwards its bound program event to the block listener; when the listener is
 * null, the click does nothing.
 */
package app.epg.holder

import android.view.View
import app.epg.listener.BlockListener
import app.epg.model.EpgEvent

internal class ProgramClickListener(
    private val listener: BlockListener?,
    private val event: EpgEvent
) : View.OnClickListener {

    override fun onClick(view: View) {
        listener?.onBlockSelected(event)
    }
}
