/*
 * Record button with two looks: modify true picks the edit label, icon and accessibility text,
 * false the plain record ones. Clicks hand both flags and the view to the listener.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

class RecordModifyButton(
    private val modify: Boolean,
    private val series: Boolean,
    listener: ProgramInfoListener? = null
) : ProgramInfoButton(
    if (modify) R.string.program_info_record_modify_button else R.string.program_info_record_button,
    if (modify) R.drawable.ic_record_edit else R.drawable.ic_record,
    listener,
    if (modify) R.string.acc_pg_info_modify_record_button else R.string.acc_pg_info_record_button
) {
    override fun onClick(view: View) {
        listener?.onRecordModifyClick(modify, series, view)
    }
}
