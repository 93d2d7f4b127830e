/*
 * Same label, icon and accessibility text as WatchContentButton, but a click calls the listener's
 * program-watch callback instead.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

/** button used to launch a program screening */
class WatchButton(listener: ProgramInfoListener? = null) : ProgramInfoButton(
    R.string.program_info_watch_button,
    R.drawable.ic_watch,
    listener,
    R.string.acc_pg_info_watch_button
) {
    override fun onClick(view: View) {
        listener?.onWatchProgramClick()
    }
}
