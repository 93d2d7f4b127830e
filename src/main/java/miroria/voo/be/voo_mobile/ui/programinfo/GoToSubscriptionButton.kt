/*
 * Fixed label, icon and accessibility text; clicks pass the view to the listener's subscription
 * callback, ignored when no listener is set.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

/** button used to point at the related subscription */
class GoToSubscriptionButton(listener: ProgramInfoListener? = null) : ProgramInfoButton(
    R.string.program_info_goto_subscription_button,
    R.drawable.ic_info,
    listener,
    R.string.acc_pg_info_related_subscription_button
) {
    override fun onClick(view: View) {
        listener?.onSubscriptionClick(view)
    }
}
