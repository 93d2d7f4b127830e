package miroria.voo.be.voo_mobile.ui.settings.menu

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

// Gives the negative button the initial focus once the dialog is shown
class ShowFocusListener(private val dialog: AlertDialog) : DialogInterface.OnShowListener {
    /**
     * Uses the dialog given to the constructor rather than the nullable argument.
     */
    override fun onShow(dialogInterface: DialogInterface?) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).requestFocus()
    }
}
