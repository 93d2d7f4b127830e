/*
 * Fixed label, icon and accessibility text for upcoming airings; a click passes the view to the
 * listener's upcoming-airing callback, ignored when none is set.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

class UpcomingAiringButton(
    /** button used to point at upcoming airings */
    listener: ProgramInfoListener? = null
) : ProgramInfoButton(
    R.string.program_info_upcoming_airing_button,
    R.drawable.ic_upcoming_airing,
    listener,
    R.string.acc_pg_info_upcoming_airings_button
) {
    override fun onClick(view: View) {
        listener?.onUpcomingAiringClick(view)
    }
}
