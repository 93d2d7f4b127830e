/*
 * Renders the password field's error from a posted string resource id, with the error icon in
 * front and, on TV, the whole text in the error color.
 */
package miroria.voo.be.voo_mobile.ui.login

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.lifecycle.Observer
import app.config.device.DeviceUtils
import kotlinx.android.synthetic.main.login_fragment_layout.*

class PasswordErrorObserver<T : Drawable>(
    private val drawable: T,
    private val color: Int,
    private val loginFragment: LoginFragment
) : Observer<Int> {
    // Zero means no error and sets the error to an empty string. Any other value is a string
    // resource id: two spaces are put in front, the first replaced by the icon and the second left
    // as a gap, so "Wrong" becomes icon, space, "Wrong".
    override fun onChanged(integer: Int) {
        loginFragment.password_text_input_layout.error =
            when {
                integer != 0 -> {
                    val spannable = SpannableString("  " + loginFragment.getString(integer))
                    spannable.setSpan(
                        ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    if (loginFragment.context?.let { context -> DeviceUtils.isTv(context) } == true) {
                        spannable.setSpan(
                            ForegroundColorSpan(color), 0, spannable.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    spannable
                }
                else -> {
                    ""
                }
            }
    }
}
