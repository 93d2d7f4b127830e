/*
 * Handles a tap on a notification: it clears that notification, then opens its deep link. The link
 * goes either to a running video player or to the splash screen, which restarts the app.
 */
package miroria.voo.be.voo_mobile.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity
import miroria.voo.be.voo_mobile.ui.splashscreen.SplashScreenActivity

class IntentNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        val isPlaying = intent.getBooleanExtra("NOTIFICATION_PLAYER_DEEPLINK", false)
        val deeplinkKey = intent.getStringExtra("NOTIFICATION_DEEPLINK")
        // Defaults to -1 when the extra is absent, and cancel then targets id -1 under the
        // package-name tag.
        val notificationId = intent.getIntExtra("NOTIFICATION_ID", -1)

        context?.let {
            // clear the notification
            NotificationManagerCompat.from(it).cancel(VooApplication.instance.packageName, notificationId)
        }

        // The notification is cleared even when there is no link to open.
        if (deeplinkKey.isNullOrEmpty()) {
            return
        }

        val uri = Uri.parse(deeplinkKey)
        // Only player notifications reuse the current activity, and only when it is a
        // VideoPlayerActivity. Otherwise the app restarts below.
        if (isPlaying) {
            VooApplication.instance.currentActivity?.get()?.let {
                if (it is VideoPlayerActivity) {
                    // Let the running player handle the deeplink
                    it.handleDeepLink(uri)
                    return
                }
            }
        }

        // Intent for SplashScreenActivity
        val restartIntent = Intent(context, SplashScreenActivity::class.java)

        // Set the flags to restart the app
        restartIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        // The splash screen receives the deep link as the intent's data URI.
        restartIntent.data = uri

        // Start the SplashScreenActivity
        context?.startActivity(restartIntent)
    }
}
