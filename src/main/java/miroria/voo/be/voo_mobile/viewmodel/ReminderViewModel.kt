/*
 * Keeps the reminders stored on the device in step with those the server returns and builds the
 * notification text for each reminder. loadReminders fetches the current profile's reminders. On a
 * Loading result it copies the store's list, adds new server events and schedules their alarms,
 * cancels the alarms of local reminders the server no longer lists and drops them, and then writes
 * the list back. addReminder sends one reminder request and raises successState.
 * buildReminderMessage chooses between a message with the configured offset and one without it.
 */
package miroria.voo.be.voo_mobile.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import be.vootvplus.app.R
import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
import app.model.Event
import app.artwork.util.TvDates
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.core.ReminderStore
import miroria.voo.be.voo_mobile.data.model.Reminder
import miroria.voo.be.voo_mobile.info.ReminderHelper
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import java.util.Date

class ReminderViewModel(
    private var xmlBodyProvider: VooRemoteApi,
    private var mediationLayerRepository: ContentApi,
    userManager: ProfileStore,
    private var reminderManager: ReminderStore
) : ViewModel() {

    /**
     * Readable from outside, but only this class can replace it.
     */
    var userManager: ProfileStore = userManager
        private set

    val loadingState = ConsumableLiveData<Boolean>()

    /** Set when the active profile has been switched. */
    val profileChangedEvent = ConsumableLiveData<Boolean>()
    val remindersUpdated get() = reminderManager.remindersUpdated
    val successState = ConsumableLiveData<Boolean>()

    /**
     * A restricted device always sees an empty list, whatever the store holds.
     */
    val reminders: List<Reminder>
        get() {
            return if (DeviceUtils.isRestricted()) emptyList() else reminderManager.reminders
        }

    /**
     * Returns an empty string when there is no current activity or its reference has been cleared.
     * A null or empty title code falls back to a string resource.
     */
    private fun buildReminderMessage(reminder: Event): String {
        val parentActivity: Activity? = (VooApplication.instance.currentActivity ?: return "").get()
        parentActivity ?: return ""

        val programmeName = reminder.firstTitleCode?.takeIf { it.isNotEmpty() }
            ?: parentActivity.resources.getString(R.string.reminder_notification_program_name_fallback)

        // Both times go through the same ISO UTC format and parse, so they are compared in the
        // same form.
        val timeNow = TvDates.let {
            it.parseCalendar(it.formatIsoUtc(Date()))
        }

        val timeProgrammeStart =
            TvDates.let { it.parseCalendar(it.formatIsoUtc(reminder.availabilityStart)) }

        val reminderChannelName: String? =
            reminder.mChannels?.channels?.firstOrNull()?.channelName


        // The no-offset text is used when a time fails to parse, when the offset is 0 or less, or
        // when minutesBetween is within the offset. For example, with an offset of 15, a result of
        // 10 gives the no-offset text and a result of 60 gives the offset text.
        return if (timeNow == null || timeProgrammeStart == null || RemoteConfigValues.reminderOffsetMinutes.toInt() <= 0 || TvDates.minutesBetween(
                timeNow,
                timeProgrammeStart
            ) <= RemoteConfigValues.reminderOffsetMinutes.toInt()
        ) {
            val reminderMessage =
                parentActivity.resources.getString(R.string.reminder_notification_message_no_offset)
            String.format(
                reminderMessage,
                programmeName,  // Name of the programme
                reminderChannelName // Channel name
            )
        } else {
            val reminderMessage =
                parentActivity.resources.getString(R.string.reminder_notification_message_offset)
            String.format(
                reminderMessage,
                programmeName,  // Name of the programme
                RemoteConfigValues.reminderOffsetMinutes,  // Offset in minutes before start
                reminderChannelName // Channel name
            )
        }
    }


    /**
     * Walks the indices backwards so that removeAt never shifts an index not yet visited. A null
     * server list cancels and removes every local reminder.
     */
    private fun removeStaleReminders(remindersServer: List<Event>?, remindersLocal: MutableList<Reminder>) {
        if (remindersLocal.isNotEmpty()) {
            for (i in remindersLocal.indices.reversed()) {
                remindersServer?.find { it.id == remindersLocal[i].id }
                    ?: run {
                        ReminderHelper.cancelAlarm(
                            VooApplication.instance.applicationContext,
                            remindersLocal[i].id
                        )

                        remindersLocal.removeAt(i)
                        return@run null
                    }
            }
        }
    }

    /**
     * Server events whose id is already stored are skipped, and so are events with no
     * availabilityStart. A null server list adds nothing. The title can be null, and the message
     * empty, when no activity is current.
     */
    private fun addNewReminders(remindersServer: List<Event>?, reminders: MutableList<Reminder>) {
        remindersServer?.forEach {
            reminders.find { reminder ->
                reminder.id == it.id
            } ?: run {

                val titleLocale = it.titles?.titles?.firstOrNull()

                var availabilityStart: Date? = it.availabilityStart
                if (availabilityStart != null) {
                    val eventId: String? = it.id

                    val notificationTitle: String? = VooApplication.instance.currentActivity?.get()?.resources?.getString(R.string.reminder_notification_title)

                    val notificationMessage: String = buildReminderMessage(it)

                    // Can be null when no profile is current; it is stored as is.
                    val masterProfileId: String? = userManager.currentProfileId

                    val stateBroadcastDate: Date? = it.availabilityStart

                    // Falls back to an empty string when the event has no channel.
                    val channelId = it.mChannels?.channels?.firstOrNull()?.channelId ?: ""

                    // Add reminder to the list
                    reminders.add(
                        Reminder(
                            eventId,
                            notificationTitle,
                            notificationMessage,
                            masterProfileId,
                            stateBroadcastDate,
                            channelId
                        )
                    )

                    // Schedule the reminder notification
                    ReminderHelper.scheduleAlarm(
                        VooApplication.instance.applicationContext,
                        it.id,
                        availabilityStart
                    )

                }
            }
        }

        return
    }

    fun addReminder(
        masterProfileId: String,
        titleId: String,
        sendNotifications: Boolean
    ): LiveData<Resource<Void>> {
        // The body carries the profile, the title and whether notifications are sent.
        return Transformations.map(mediationLayerRepository.clearHistory(
            xmlBodyProvider.reminderBody(
                masterProfileId,
                titleId,
                sendNotifications
            )
        )) {
            // The resource itself passes through unchanged. The back end's answer (Loading, as the
            // repository posts it) starts the application's sync of the alarms.
            if (it.status == Status.Loading) successState.value = true
            return@map it
        }
    }

    /**
     * Syncs the locally stored reminders with the reminders returned by the server.
     */
    fun loadReminders(): LiveData<Resource<Boolean>> {
        // The current profile id is passed on even when it is null.
        return Transformations.map(mediationLayerRepository.fetchSeriesEpisodes(xmlBodyProvider.remindersBody(
            userManager.currentProfileId)
        )) {
            // New reminders are added before stale ones are removed. The added ones match server
            // ids, so the removal pass keeps them.
            if (it.status == Status.Loading) {
                val remindersHTTP = it.data
                // The work is done on a copy, so the store is written only once, with the finished
                // list.
                val cachedReminders =
                    ArrayList(reminderManager.reminders)
                addNewReminders(remindersHTTP, cachedReminders)
                removeStaleReminders(remindersHTTP, cachedReminders)
                reminderManager.setReminders(cachedReminders)
            }

            // The result is always wrapped as success; its data is true only when the sync above
            // ran.
            return@map Resource.success(it.status == Status.Loading)
        }
    }

}
