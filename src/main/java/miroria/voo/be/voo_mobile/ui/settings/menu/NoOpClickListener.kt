/*
 * Dialog button listener that does nothing, so the button just closes the dialog.
 */
package miroria.voo.be.voo_mobile.ui.settings.menu

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
