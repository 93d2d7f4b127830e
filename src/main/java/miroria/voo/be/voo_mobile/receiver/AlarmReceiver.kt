/*
 * Shows a local notification when a reminder alarm fires. It injects the view model factory, finds
 * the reminder whose id comes in the intent extras, and posts a notification built from that
 * reminder. It does this only when the reminder belongs to the active profile.
 */
package miroria.voo.be.voo_mobile.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import be.vootvplus.app.R
import javax.inject.Inject
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.info.ReminderHelper
import miroria.voo.be.voo_mobile.notification.NotificationService
import miroria.voo.be.voo_mobile.viewmodel.ReminderViewModel
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory

class AlarmReceiver : BroadcastReceiver() {
    @Inject
    lateinit var factory: ViewModelFactory

    override fun onReceive(context: Context, intent: Intent?) {
        // Must run before factory is read, because the system creates the receiver and the field
        // starts unset.
        VooApplication.component.injectAlarmReceiver(this)
        val viewModel = factory.create(ReminderViewModel::class.java)
        NotificationService.handler
        intent?.let { intentData ->
            val action = intentData.action
            // Without an action or extras the intent cannot name a reminder, so nothing is shown.
            if (action == null || intentData.extras == null) return
            if (action == ReminderHelper.getReminderActionName()) {
                val reminderId = intentData.extras?.getString(ReminderHelper.getArgIdKey())
                val reminder = viewModel.reminders.firstOrNull { it.id == reminderId }
                // Reminders of other profiles are ignored, so an alarm set under one profile stays
                // silent while another profile is active.
                if (reminder != null && reminder.profileId == viewModel.userManager.currentProfileId) {
                    val intentDeeplink = reminder.composeDeeplinkUri(context)
                    val deepLinkUri = reminder.composeDeeplinkUri(context, true)
                    val drawableId = reminder.title
                    val subTitle = reminder.subTitle
                    val title = context.getString(R.string.app_name)

                    ReminderHelper.showReminderNotification(
                        context, drawableId, "", subTitle, true, title, intentDeeplink, deepLinkUri
                    )
                }
            }
        }
    }
}
