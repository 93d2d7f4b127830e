/*
 * Cancels whichever dialog it is attached to, as a button's click handler.
 */
package miroria.voo.be.voo_mobile.download.list

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
