/*
 * Hosts the settings screens in a generic layout and opens the item named by an optional
 * Destination extra. start stores the Destination, which may be null, under the same key that
 * onCreate reads. Dismissing the screen is routed through back handling, and the channel callbacks
 * do nothing here.
 */
package miroria.voo.be.voo_mobile.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.navigation2.BaseActivityNavigator
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.Dismissible

/**
 * Settings activity, optionally opened at a deep link.
 */
class SettingsActivity : BaseActivity(), BaseActivityNavigator, Dismissible {
    /**
     * The navigator interface is given the activity itself as its base activity.
     */
    override val baseActivity: BaseActivity = this

    override fun onChannelsUpdated() {
        // ignored
    }

    override fun onChannelsUnlocked() {
        // ignored
    }

    override fun onDismissed() {
        // Dismissing behaves exactly like pressing back.
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.generic_activity)
        // Only a fresh start reads the extra. After recreation from saved state, openSettingsItem
        // receives null, so the deep link is not applied a second time.
        val args = if (savedInstanceState == null) intent.getParcelableExtra<Destination>("ARG_DEEP_LINK") else null
        openSettingsItem(args)
    }

    override fun isFullscreen() = false

    companion object Launcher {
        fun start(activity: Activity, payload: Destination?) {
            // The extra key must match the one read in onCreate.
            activity.startActivity(Intent(activity, SettingsActivity::class.java).apply { putExtra("ARG_DEEP_LINK", payload) })
        }
    }
}
