package miroria.voo.be.voo_mobile.network.error

import android.content.Context
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.dialog.errorString

/**
 * Holds everything needed to show an error (title, text, reload and cancel actions),
 * either as a dialog or inline.
 *
 * @param title The title to display for the error message
 * @param text The text content of the error message; takes precedence over [errorCode]
 * @param errorCode Code used to look up the text when [text] is null
 * @param isDialog Whether or not this error should manifest as a Dialog
 * @param reloadAction The action to perform to reload
 * @param cancelAction The action to perform to cancel
 * @param isOnlyCancel Should the error message ONLY offer the cancel action without a reload or retry action
 */
data class ErrorMessage(
    val title: Int = R.string.error_global_title,
    val text: Int? = null,
    val errorCode: String? = null,
    val isDialog: Boolean = true,
    val reloadAction: () -> Unit = {},
    val cancelAction: () -> Unit = {},
    val isOnlyCancel: Boolean = false,
) {

    // Resolution order: an explicit [text] resource wins, then a lookup from [errorCode], and the
    // generic message when both are null.
    fun resolveText(context: Context): String {
        return if (text != null) {
            context.getString(text)
        } else if (errorCode != null) {
            context.errorString(errorCode)
        } else {
            context.getString(R.string.error_generic_message)
        }
    }
    // The title always comes from a string resource, so it defaults to the global error title when
    // none is given.
    fun resolveTitle(context: Context): String {
        return context.getString(title)
    }
}
