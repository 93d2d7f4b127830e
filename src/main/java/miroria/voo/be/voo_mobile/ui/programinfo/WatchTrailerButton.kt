/*
 * Fixed trailer label, cinema icon and accessibility text; a click calls the listener's trailer
 * callback without the view.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

class WatchTrailerButton(listener: ProgramInfoListener? = null) : ProgramInfoButton(
    R.string.program_info_watch_trailer_button,
    R.drawable.ic_cinema,
    listener,
    R.string.acc_pg_ingo_trailer_button
) {
    override fun onClick(view: View) {
        listener?.onWatchTrailerClick()
    }
}
