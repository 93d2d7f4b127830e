/*
 * My-selection button: the icon shows a remove mark when inMySelection is true and a plus
 * otherwise, chosen once at construction.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

class MySelectionButton(inMySelection : Boolean, listener: ProgramInfoListener? = null) : ProgramInfoButton(
    R.string.program_info_my_selection_button,
    if (inMySelection) R.drawable.check_list_added_remove else R.drawable.ic_plus,
    listener,
    R.string.acc_pg_info_my_selection_button
) {
    override fun onClick(view: View) {
        listener?.onMySelectionClick(view)
    }
}
