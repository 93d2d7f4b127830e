/*
 * Receives clicks from the program info buttons through one abstract callback per action, and
 * offers two helpers that swap a button between its loading and idle looks. The helpers look up
 * the progress bar and icon inside the given view and skip either one that is absent, so callbacks
 * receiving a view can show progress while work runs and restore it afterwards.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import be.vootvplus.app.R
import app.view.animation.ViewAnimations

abstract class ProgramInfoListener {

    /** callbacks triggered by the buttons of the program info page */

    abstract fun onFavoriteClick(
        view: View
    )

    abstract fun onRecordClick()

    abstract fun onRecordModifyClick(modify: Boolean, series: Boolean, view: View)

    abstract fun onReminderClick(
        view: View
    )

    abstract fun onSubscriptionClick(view: View)

    abstract fun onOtherWaysClick()

    abstract fun onUpcomingAiringClick(
        view: View
    )

    abstract fun onMySelectionClick(
        view: View
    )

    abstract fun onWatchProgramClick()

    abstract fun onWatchLiveClick(view: View)

    abstract fun onWatchClick()

    abstract fun onWatchOnStbClick()

    abstract fun onWatchTrailerClick()

    /** show the button loading state **/
    fun showLoadingState(view: View) {
        view.findViewById<ProgressBar>(R.id.button_loading)?.let {
            ViewAnimations.show(it)
        }
        // The icon id comes from the player module's resources, not the app's.
        view.findViewById<ImageView>(be.talrovex.player.R.id.icon)?.let {
            ViewAnimations.hide(it)
        }
    }

    /** show the button idle state **/
    fun showIdleState(view: View) {
        view.findViewById<ProgressBar>(R.id.button_loading)?.let {
            ViewAnimations.hide(it)
        }
        view.findViewById<ImageView>(be.talrovex.player.R.id.icon)?.let {
            ViewAnimations.show(it)
        }
    }

}
