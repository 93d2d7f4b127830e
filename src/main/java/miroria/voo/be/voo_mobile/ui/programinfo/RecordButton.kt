/*
 * Fixed record label, icon and accessibility text; a click calls the listener's record callback
 * without any arguments.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

/** button used to launch a program recording */
class RecordButton(listener: ProgramInfoListener?) : ProgramInfoButton(
    R.string.program_info_record_button,
    R.drawable.ic_record,
    listener,
    R.string.acc_pg_info_record_button
) {
    override fun onClick(view: View) {
        listener?.onRecordClick()
    }
}
