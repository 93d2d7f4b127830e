/*
 * On boot completion, builds a ReminderViewModel through the injected factory and passes each
 * reminder's id and start time to ReminderHelper.scheduleAlarm, so reminders are scheduled again
 * after a restart.
 */
package miroria.voo.be.voo_mobile.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.config.device.DeviceUtils
import javax.inject.Inject
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.info.ReminderHelper
import miroria.voo.be.voo_mobile.viewmodel.ReminderViewModel
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory

class BootReceiver : BroadcastReceiver(), ViewModelStoreOwner {
    @Inject
    lateinit var factory: ViewModelFactory

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only BOOT_COMPLETED with a non-null context triggers rescheduling. All other intents are
        // ignored.
        if (context != null && intent?.action.equals("android.intent.action.BOOT_COMPLETED")) {
            // On devices where scheduling is disabled, nothing is rescheduled.
            if (!DeviceUtils.isRestricted()) {
                // This fills factory; reading the lateinit field before this call would throw.
                VooApplication.component.injectBootReceiver(this)
                val viewModel = factory.create(ReminderViewModel::class.java)
                // map is used only for its side effect, and its result list is discarded.
                // Reminders whose availabilityStart is null are not scheduled.
                viewModel.reminders.map { reminder ->
                    reminder.availabilityStart?.let {
                        // The application context is passed rather than the receiver's context.
                        ReminderHelper.scheduleAlarm(
                            VooApplication.instance.applicationContext,
                            reminder.id,
                            it
                        )
                    }
                }
            }
        }
    }

    /**
     * A new empty store is returned on every call, so nothing is kept between calls.
     */
    override fun getViewModelStore(): ViewModelStore {
        return ViewModelStore()
    }
}
