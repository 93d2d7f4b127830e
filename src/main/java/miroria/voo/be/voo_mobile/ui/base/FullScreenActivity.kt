/*
 * Activity base that sets full_screen_activity as its content and ties fullscreen state to the
 * progress view. isFullscreen is true only while that view is visible, and false if it is absent.
 * onChannelsUnlocked shows the view and onChannelsUpdated hides it.
 */
package miroria.voo.be.voo_mobile.ui.base

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds

abstract class FullScreenActivity : BaseActivity() {
    override fun isFullscreen(): Boolean {
        return findViewById<View>(ViewIds.progress)?.isVisible ?: false
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.full_screen_activity)
    }

    override fun onChannelsUpdated() {
        findViewById<View>(ViewIds.progress)?.visibility = View.GONE
    }

    override fun onChannelsUnlocked() {
        findViewById<View>(ViewIds.progress)?.visibility = View.VISIBLE
    }
}
