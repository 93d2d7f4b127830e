/*
 * Fixed reminder label, icon and accessibility text; a click passes the view to the listener's
 * reminder callback.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

class ReminderButton(listener: ProgramInfoListener? = null) : ProgramInfoButton(
    R.string.program_info_reminder_button,
    R.drawable.ic_reminders,
    listener,
    R.string.acc_pg_info_reminder_button
) {
    override fun onClick(view: View) {
        listener?.onReminderClick(view)
    }
}
