/*
 * Live-watch button whose accessibility text depends on isChannelPage: true selects the channel
 * page wording, the default false the program info wording. Clicks pass the view to the live
 * callback.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

/** button used to launch a live channel screening */
class WatchLiveButton(
    listener: ProgramInfoListener? = null,
    isChannelPage: Boolean = false) :
    ProgramInfoButton(
        R.string.program_info_watch_live_button,
        R.drawable.ic_watch,
        listener,
        if (isChannelPage) R.string.acc_channel_page_watch_button else R.string.acc_pg_info_watch_button
) {
    override fun onClick(view: View) {
        listener?.onWatchLiveClick(view)
    }
}
