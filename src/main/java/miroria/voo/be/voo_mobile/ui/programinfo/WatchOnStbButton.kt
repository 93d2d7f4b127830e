package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

/** button used to watch the program on tv */
class WatchOnStbButton(listener: ProgramInfoListener? = null) : ProgramInfoButton(
    R.string.program_info_watch_on_stb_button,
    R.drawable.ic_watch_on_stb,
    listener
) {
    /**
     * No accessibilityRes is passed, so it stays null for this button.
     */
    override fun onClick(view: View) {
        listener?.onWatchOnStbClick()
    }
}
