/*
 * Routes notification actions to the activity currently in the foreground. Deep links become a
 * Destination that is either set on a ProfileActivity or passed to HomeActivity.start, and
 * payloads are shown as an in-activity notification carrying the parsed link. Version-check,
 * factory-reset and disconnect actions do nothing, and when no activity is current every action is
 * dropped.
 */
package miroria.voo.be.voo_mobile.core

import android.net.Uri
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.info.ReminderHelper
import miroria.voo.be.voo_mobile.notification.NotificationActionHandler
import miroria.voo.be.voo_mobile.notification.NotificationActionHandler.ActionType.DeepLink
import miroria.voo.be.voo_mobile.notification.NotificationPayload
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity

class DeepLinkNotificationHandler(
    private val deepLinkManager: DeepLinkParser
) : NotificationActionHandler() {

    /**
     * Read from the application on each access, so every call sees the activity current at that
     * moment, which may be null.
     */
    private val currentActivity get() = VooApplication.instance.currentActivity?.get()

    override fun onVersionCheck() {}

    override fun onFactoryReset() {}

    override fun onDisconnect() {}

    override fun onDeepLink(deeplink: String) {
        currentActivity?.let {
            // A ProfileActivity is not started anew and only receives the destination; any other
            // activity hands it to HomeActivity.
            when(it) {
                is ProfileActivity -> it.deepLink = deepLinkManager.parse(Uri.parse(deeplink))
                else -> {
                    HomeActivity.start(it,
                        deepLinkManager.parse(Uri.parse(deeplink)))
                }
            }
        }
    }

    override fun showNotification(notification: NotificationPayload) {

        currentActivity?.let {

            val baseContext = it.baseContext

            val title = notification.title
            val body = notification.message
            val alertAction = baseContext.getString(R.string.app_name)
            // A payload without a deep link falls back to an empty string, and parse may then
            // return null.
            val deeplink = notification.data[DeepLink.actionName] ?: ""

            ReminderHelper.showNotificationInActivity(
                it,
                title,
                "",
                body,
                true,
                alertAction,
                deepLinkManager.parse(Uri.parse(deeplink))
            )

        }
    }
}
