/*
 * Extensions that show dialogs and toasts only while the hosting activity is still alive, and that
 * build localized error texts from resource names. onActiveLifecycle is the gate: safeShow and
 * safeShowToast wrap their UI calls in it.
 */
package miroria.voo.be.voo_mobile.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import be.vootvplus.app.R

fun Context.errorString(
    str: String
): String {
    // getIdentifier returns 0 when no string resource has that name, so the generic error message
    // is used instead; either way the key is appended, e.g. "timeout" gives "<text> [timeout]".
    val id = this.resources.getIdentifier(str, "string", this.packageName)
    return if (id != 0) {
        getString(id).plus(" [$str]")
    } else {
        getString(R.string.error_global_message).plus(" [$str]")
    }
}

fun Context.onActiveLifecycle(
    body: () -> Unit,
) {
    // Context and Fragment are unrelated classes, so the fragment check goes through Any
    val receiver: Any = this
    // For an Activity, body is skipped once it is destroyed or finishing; otherwise it runs.
    when {
        this is Activity && isDestroyed -> return
        this is Activity && isFinishing -> return
        receiver is Fragment && receiver.activity == null -> return
        receiver is Fragment && receiver.activity!!.isFinishing -> return
        receiver is Fragment && receiver.activity!!.isDestroyed -> return
    }
    body()
}

fun Dialog.safeShow() {
    // The dialog's own context decides, so a dialog built on a finishing activity is never shown.
    context.onActiveLifecycle {
        show()
    }
}

/**
 * The default duration 0 equals Toast.LENGTH_SHORT.
 */
fun Context.safeShowToast(text: String, duration: Int = 0) {
    onActiveLifecycle {
        Toast.makeText(this, text, duration).show()
    }
}

/**
 * The activity's content view (android.R.id.content), or null before setContentView.
 */
fun Activity.getContentView(): ViewGroup? = findViewById(android.R.id.content)
