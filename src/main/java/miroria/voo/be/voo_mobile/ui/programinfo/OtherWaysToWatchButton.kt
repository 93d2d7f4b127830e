/*
 * Fixed label, icon and accessibility text; a click calls the listener's other-ways callback,
 * which takes no view argument.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

class OtherWaysToWatchButton(listener: ProgramInfoListener? = null) : ProgramInfoButton(
    R.string.program_info_other_ways_to_watch_button,
    R.drawable.ic_other_ways_to_watch,
    listener,
    R.string.acc_pg_info_other_ways_to_watch_button
) {
    override fun onClick(view: View) {
        listener?.onOtherWaysClick()
    }
}
