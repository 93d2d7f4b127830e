/*
 * When the dialog appears, moves focus to its negative button and schedules the timeout runnable
 * after the remote-config auto-dismiss delay.
 */
package miroria.voo.be.voo_mobile.ui.player

import android.content.DialogInterface
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import app.config.RemoteConfigValues

class FocusButtonOnShowListener(
    private val dialog: AlertDialog,
    private val handler: Handler,
    private val timeoutRunnable: Runnable
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).requestFocus()
        // The delay counts from the moment of showing; the click and cancel listeners remove the
        // timeout runnable from their handler before it fires.
        handler.postDelayed(
            timeoutRunnable,
            RemoteConfigValues.PlayerConfig.expiredSessionAutoDismissDelayMillis
        )
    }
}
