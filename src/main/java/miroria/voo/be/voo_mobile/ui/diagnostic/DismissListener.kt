/*
 * Button listener that only dismisses the dialog it is clicked in.
 */
package miroria.voo.be.voo_mobile.ui.diagnostic

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
