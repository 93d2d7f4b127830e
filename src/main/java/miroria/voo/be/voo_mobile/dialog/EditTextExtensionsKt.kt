/*
 * Runs the callback when the keyboard's Done action fires or Enter is released, without consuming
 * either event.
 */
package miroria.voo.be.voo_mobile.dialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText

fun EditText.onDone(callback: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            callback.invoke()
        }
        // Returning false leaves the view's default handling in place.
        false
    }
    // Only ACTION_UP is matched, so one Enter press runs the callback once rather than on both
    // down and up.
    setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            callback.invoke()
        }
        false
    }
}
