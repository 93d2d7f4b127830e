/*
 * Schedules, cancels and shows reminder notifications for the app. An alarm is set through
 * AlarmManager with a PendingIntent aimed at AlarmReceiver, and cancelAlarm must rebuild an intent
 * that matches it to remove it. Notifications are posted on a channel whose ID is the package
 * name, a dash and a channel name, so createNotificationChannel must already have run with the
 * same name. Reminder notifications send broadcasts to IntentNotificationReceiver. The in-activity
 * variant opens HomeActivity directly.
 */
package miroria.voo.be.voo_mobile.info

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.artwork.util.TvDates
import app.config.device.DeviceUtils
import be.vootvplus.app.R
import java.util.Date
import kotlin.random.Random
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.receiver.AlarmReceiver
import miroria.voo.be.voo_mobile.receiver.IntentNotificationReceiver
import miroria.voo.be.voo_mobile.ui.base.HomeActivity

/**
 * Centralises reminder notification + alarm logic.
 */
object ReminderHelper {
    /**
     * AlarmReceiver matches incoming broadcasts against these values, and it reads them through
     * the two getters below.
     */
    private const val REMINDER_ACTION = "REMINDER"
    private const val REMINDER_TYPE_PREFIX = "REMINDER_"
    private const val ARG_ID = "ARG_ID"

    fun getReminderActionName(): String = REMINDER_ACTION

    fun getArgIdKey(): String = ARG_ID

    /**
     * Build PendingIntent for alarm.
     */
    fun getReminderPendingIntent(context: Context, id: String?): PendingIntent {
        // The type holds the reminder id, which gives each reminder its own PendingIntent even
        // though the request code is always 0, because extras are not part of intent matching; a
        // null id becomes "REMINDER_null".
        val intent = Intent(context.applicationContext, AlarmReceiver::class.java).apply {
            action = REMINDER_ACTION
            type = REMINDER_TYPE_PREFIX + id
            putExtra(ARG_ID, id)
        }
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras, so
        // scheduling the same id twice leaves one alarm.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Schedules the reminder alarm for the given availability start, unless reminders are skipped.
     */
    fun scheduleAlarm(context: Context, id: String?, availabilityStart: Date) {
        // No alarm is set when DeviceUtils.isRestricted() returns true.
        if (DeviceUtils.isRestricted()) return
        // The date is turned into an ISO UTC string and parsed back into a Calendar; when parsing
        // yields null, nothing is scheduled.
        val availabilityStartDate = TvDates.formatIsoUtc(availabilityStart).run { TvDates.parseCalendar(this) }
        availabilityStartDate?.let { TvDates.applyReminderOffset(it) }
        if (availabilityStartDate != null) {
            val pendingIntent = getReminderPendingIntent(context, id)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP uses wall-clock time and wakes the device; on newer platform versions
            // set() may deliver the alarm a little late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, availabilityStartDate.timeInMillis, pendingIntent)
        }
    }

    /**
     * The action, type and target class must stay the same as in getReminderPendingIntent, or the
     * rebuilt PendingIntent will not match and cancel() will remove nothing.
     */
    fun cancelAlarm(context: Context, id: String?) {
        val intent = Intent(context.applicationContext, AlarmReceiver::class.java).apply {
            action = REMINDER_ACTION
            putExtra(ARG_ID, id)
            type = REMINDER_TYPE_PREFIX + id
        }
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Create a notification channel and return its ID.
     */
    fun createNotificationChannel(
        context: Context,
        importance: Int,
        showBadge: Boolean,
        name: String,
        description: String
    ): String {
        // For example, package "com.example.app" and name "reminders" give
        // "com.example.app-reminders"; the show methods build the same string from the same name.
        val channelId = context.packageName + "-" + name
        val channel = NotificationChannel(channelId, name, importance).apply {
            this.description = description
            this.setShowBadge(showBadge)
        }
        // Creating a channel whose ID already exists only updates its name and description, so
        // repeated calls are harmless.
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        return channelId
    }

    /**
     * Shows a reminder notification with "watch" and "info" actions.
     */
    fun showReminderNotification(
        context: Context,
        notificationTitle: String?,
        notificationSubject: String?,
        notificationText: String?,
        autoCancel: Boolean,
        name: String,
        urlDeeplink: Uri?,
        urlPlayerDeeplink: Uri?
    ) {
        // This timestamp value serves as both the notification id and the request code of the
        // details intent.
        val id = TvDates.currentTimeStamp()
        val detailsIntent = PendingIntent.getBroadcast(
            context,
            id,
            buildReminderIntent(
                context,
                urlDeeplink,
                false,
                id
            ),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The player intent uses id + 1 as its request code because both intents have the same
        // action and target class, and differing extras alone would make them share one
        // PendingIntent.
        val playerIntent = PendingIntent.getBroadcast(
            context,
            id + 1,
            buildReminderIntent(
                context,
                urlPlayerDeeplink,
                true,
                id
            ),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val completeChannelId = context.packageName + "-" + name
        val notificationBuilder = NotificationCompat.Builder(context, completeChannelId).apply {
            setSmallIcon(R.drawable.android_notifications)
            setContentTitle(notificationTitle)
            setContentText(notificationSubject)
            setAutoCancel(autoCancel)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(notificationText)
            setStyle(bigTextStyle)
            priority = NotificationCompat.PRIORITY_DEFAULT
            // The "watch" action opens the player deeplink, while the "info" action and a tap on
            // the notification both use the details deeplink; an icon of 0 means the action has no
            // icon.
            addAction(0, context.resources.getString(R.string.reminder_notification_action_watch), playerIntent)
            addAction(0, context.resources.getString(R.string.reminder_notification_action_info), detailsIntent)
            setContentIntent(detailsIntent)
        }
        val manager = NotificationManagerCompat.from(context)
        // The package-name tag and the id together identify this notification, and the same id is
        // put in each intent's NOTIFICATION_ID extra.
        manager.notify(VooApplication.instance.packageName, id, notificationBuilder.build())
    }

    private fun buildReminderIntent(
        context: Context,
        urlDeeplink: Uri?,
        isPlayerLink: Boolean,
        notificationId: Int
    ) = Intent(
        context,
        IntentNotificationReceiver::class.java
    ).apply {
        action = "be.vootvplus.app.action.reminder"
        // With a null deeplink, the intent carries only the action and has no extras at all.
        if (urlDeeplink != null) {
            putExtra("NOTIFICATION_DEEPLINK", urlDeeplink.toString())
            putExtra("NOTIFICATION_PLAYER_DEEPLINK", isPlayerLink)
            putExtra("NOTIFICATION_ID", notificationId)
        }
    }

    /**
     * Displays a locally generated system notification directly from an Activity context.
     */
    fun showNotificationInActivity(
        activity: Activity,
        notificationTitle: String?,
        notificationSubject: String?,
        notificationText: String?,
        autoCancel: Boolean,
        name: String,
        deeplinked: Destination?
    ) {
        val baseContext = activity.baseContext
        val completeChannelId = baseContext.packageName + "-" + name
        val notificationBuilder = NotificationCompat.Builder(baseContext, completeChannelId).apply {
            // The second argument selects level 1 of the icon drawable.
            setSmallIcon(R.drawable.android_notifications, 1)
            setContentTitle(notificationTitle)
            setContentText(notificationSubject)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(notificationText)
            setStyle(bigTextStyle)
            priority = NotificationCompat.PRIORITY_DEFAULT
            setAutoCancel(autoCancel)
        }
        val destinationIntent = Intent(baseContext, HomeActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK starts HomeActivity in a fresh task and discards the
            // activities already there.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            deeplinked?.let { putExtra("EXTRA_DEEP_LINK", it) }
        }
        notificationBuilder.setContentIntent(
            PendingIntent.getActivity(baseContext, TvDates.currentTimeStamp(), destinationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // The id is random in 0..99998 and no tag is passed, unlike showReminderNotification.
        NotificationManagerCompat.from(baseContext)
            .notify(Random.nextInt(0, 99999), notificationBuilder.build())
    }
}
