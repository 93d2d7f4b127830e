/*
 * Gift label with the standard watch icon and accessibility text; a click calls the same generic
 * watch callback as WatchContentButton.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

/** button used to launch a gift screening */
class WatchGiftButton(listener: ProgramInfoListener? = null) : ProgramInfoButton(
    R.string.program_info_watch_gift_button,
    R.drawable.ic_watch,
    listener,
    R.string.acc_pg_info_watch_button
) {
    override fun onClick(view: View) {
        listener?.onWatchClick()
    }
}
