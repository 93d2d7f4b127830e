/*
 * Holds label, icon and optional accessibility resources; subclasses route onClick to a listener
 * callback.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View

abstract class ProgramInfoButton(
    val labelRes: Int,
    var iconRes: Int,
    var listener: ProgramInfoListener?,
    val accessibilityRes: Int? = null /** voiceover label */
) {
    /** intercept the button click */
    abstract fun onClick(view: View)
}
