/*
 * Shows a full-screen choice between two buttons while OnClearFromRecentService runs. The migrate
 * button stops the service and opens ProfileActivity in FTU_STATE. On non-TV devices it first asks
 * for confirmation in a dialog. The keep-using button appears only when targetPackage is
 * installed. It launches that package's launcher entry (the Leanback entry on TV), then stops the
 * service and finishes. Both paths stop the service that onCreate started.
 */
package miroria.voo.be.voo_mobile.ui.appMigration

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import be.vootvplus.app.R
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.service.OnClearFromRecentService
import miroria.voo.be.voo_mobile.ui.base.FullScreenActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.widget.VooButton

class AppMigrationActivity : FullScreenActivity() {

    private val targetPackage = "be.talrovex.miroria"

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AppMigrationActivity::class.java)
            // NEW_TASK lets callers pass a non-activity context, and CLEAR_TASK drops earlier
            // activities, so back cannot return to them.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Stopping the service here balances the startService call in onCreate before the user leaves
     * for the profile screen.
     */
    private fun finishMigration() {
        this.stopService(Intent(baseContext, OnClearFromRecentService::class.java))
        ProfileActivity.start(this, ProfileState.FTU_STATE)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Started here and stopped in finishMigration or by the keep-using button.
        startService(Intent(baseContext, OnClearFromRecentService::class.java))

        // This replaces the full_screen_activity layout that FullScreenActivity.onCreate set just
        // before.
        setContentView(R.layout.app_migration_layout)

        findViewById<VooButton>(ViewIds.button_migrate)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog's cancel lambda is empty, so declining leaves the user on this screen
                // with the service still running.
                if(!DeviceUtils.isTv(this@AppMigrationActivity)) showMigrationDialog(
                        resources.getString(R.string.app_migration_confirm_alert_title),
                        resources.getString(R.string.app_migration_confirm_alert_text),
                        { finishMigration() },
                        {})
                else finishMigration()
            }
        })

        findViewById<VooButton>(ViewIds.button_keep_using)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val ready2TV = DeviceUtils.isTv(this@AppMigrationActivity)
                // Either lookup returns null when the package has no matching launch entry; then
                // nothing is launched, but the service still stops and the activity still
                // finishes.
                val intent = if(!ready2TV) {
                    packageManager.getLaunchIntentForPackage(targetPackage)
                } else {
                    packageManager.getLeanbackLaunchIntentForPackage(targetPackage)
                }
                if (intent != null) {
                    startActivity(intent)
                }
                stopService(Intent(baseContext, OnClearFromRecentService::class.java))
                finish()
            }
        })
        findViewById<VooButton>(ViewIds.button_keep_using)?.visibility =  if(isPackageInstalled(targetPackage)) View.VISIBLE else View.GONE
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
     * false.
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
