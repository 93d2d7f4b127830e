/*
 * Schedules a manual recording from a settings-style list whose rows show channel, box, start, end
 * and two protection toggles, all backed by the Recording in recordingViewModel.selectedRecording.
 * Row clicks arrive through listViewModel.messages and go to handleItemClick, which opens a date
 * picker or SelectItemActivity. A picker choice changes startCalendar or endCalendar and posts to
 * getDeleting(), whose observer redraws the rows through updateListItems. When the channel list
 * loads, the save button is enabled. Saving clamps the two calendars, schedules the recording,
 * sends a booking request and shows a confirmation that closes the screen.
 */
package miroria.voo.be.voo_mobile.ui.recordings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ViewAnimator
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import be.talrovex.cardrail.model.data.response.ProfileRecording
import androidx.core.content.ContextCompat
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import app.model.ChannelData
import app.recording.model.Recording
import app.artwork.util.TvDates
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.BookRecordingRequest
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.ITEM_TYPE as ItemType
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.SelectItemActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow as DefaultSettingItemViewModel
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem as ToggleSettingItemViewModel
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.viewmodel.ChannelViewModel
import miroria.voo.be.voo_mobile.viewmodel.CpeViewModel
import miroria.voo.be.voo_mobile.viewmodel.RecordingDetailsViewModel
import miroria.voo.be.voo_mobile.widget.VooButton
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class CreateManualRecordingActivity : BaseActivity() {
    private lateinit var listAdapter: SettingsListAdapter
    /**
     * Supplies the recorder boxes for the box row and the default recorderDeviceId of the new
     * recording.
     */
    val cpeViewModel: CpeViewModel by viewModels { viewModelFactory }
    private val listViewModel: RecordingDetailsViewModel by viewModels { viewModelFactory }
    private val channelViewModel: ChannelViewModel by viewModels { viewModelFactory }
    /**
     * Channel id taken from the CHANNEL_SELECTOR extra and used to pick the recording's channels
     * once the channel list loads.
     */
    private var channelSelector: String? = null

    /**
     * Starts at the current minute, then moves to the next five-minute mark: 10:07 gives 7 % 5 = 2
     * and adds 3 for 10:10, while 10:10 adds a full 5 for 10:15.
     */
    private val startCalendar = createDefaultCalendar().apply {
        // Round up to 5 minutes
        add(Calendar.MINUTE, 5 - get(Calendar.MINUTE) % 5)
    }
    /**
     * Defaults to one hour after the current minute, with seconds and milliseconds cleared by
     * createDefaultCalendar.
     */
    private val endCalendar = createDefaultCalendar().apply {
        // 1 hour after now
        timeInMillis += 60 * 60 * 1000
    }

    enum class DateField {
        START_DATE, END_DATE
    }
    /**
     * Stays false until the start picker accepts a time, and while false the start row shows the
     * "now" string instead of startCalendar.
     */
    private var isStartNow: Boolean = false

    /**
     * Reports fullscreen only while the switcher displays its child at index 1.
     */
    override fun isFullscreen(): Boolean {
            val switcher: ViewAnimator = findViewById(ViewIds.switcher)
            return switcher.displayedChild == 1
        }

    /**
     * Gives the current time truncated to the minute, so it serves as the "now" bound in every
     * comparison below.
     */
    private fun createDefaultCalendar(): Calendar =
            GregorianCalendar.getInstance().apply {
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.create_scheduled_recording_activity_layout)

        this.listViewModel.messages.observe(this, Observer { handleItemClick(it) })

        // setupRecyclerView creates listAdapter, which initRecording and updateListItems both
        // need, so it has to run before anything that submits rows.
        this.setupRecyclerView()
        this.setupExitButton()
        this.observeRefresh()

        // Read after setupRecyclerView has started observing channels; the channel callback reads
        // channelSelector only when data is delivered.
        if (intent.hasExtra(CHANNEL_SELECTOR)) {
            this.channelSelector = intent.getStringExtra(CHANNEL_SELECTOR)
        }
    }

    override fun onDestroy() {
        this.stopObserving()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen when the child screen started with request code 5416 returns a result
        // code above zero.
        if (requestCode == 5416 && resultCode > 0) {
            finish()
        }
    }

    private fun setupExitButton() {
        findViewById<ImageView>(ViewIds.exit_button).setOnClickListener {
            finish()
        }
    }

    /**
     * Builds the list, seeds a new recording, then observes the channel list; a failed load shows
     * an error whose reload action runs this whole setup again.
     */
    private fun setupRecyclerView() {
        listAdapter = SettingsListAdapter().apply {
            setDarkBackground(true)
        }
        findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@CreateManualRecordingActivity)
            adapter = listAdapter
        }

        initRecording()
        updateListItems()

        this.channelViewModel.getChannels().observeWithError(this, errorManager, {
            when (it.status) {
                // The Loading status is the branch that carries channel data here: it stores the
                // channels, picks the ones matching channelSelector, clears needsReload and
                // redraws the rows with index 0 before enabling saving.
                Status.Loading -> {
                    this.listViewModel.recordings = it.data
                    this.recordingViewModel.selectedRecording?.channels = this.listViewModel.findRecordingsById(channelSelector)
                    needsReload = false
                    updateListItems(0)
                    onChannelsUpdated()
                }
                // An Error status disables the save button and puts the channel row back into its
                // loading state.
                Status.Error -> onChannelsUnlocked()
                else -> Unit
            }
        }, { errorCode ->
            showError(ErrorMessage(errorCode = errorCode, reloadAction = { setupRecyclerView() }))
        })
    }

    /**
     * Seeds selectedRecording with the active profile, no channels, a start of now and an end one
     * hour later as ISO UTC strings. It throws NullPointerException when there is no active
     * profile or it has no id or name.
     */
    private fun initRecording() {
        this.recordingViewModel.apply {
            val profileRecordings = listOf(
                    ProfileRecording(
                            this@CreateManualRecordingActivity.userViewModel.getActiveProfile()?.id
                                    ?: throw NullPointerException(),
                            this@CreateManualRecordingActivity.userViewModel.getActiveProfile()?.name
                                    ?: throw NullPointerException()
                    )
            )
            val channels = listOf<ChannelData>()
            val endDateString = TvDates.formatIsoUtc(Date().apply {
                time += 60 * 60 * 1000
            })
            // The recorder is the first box returned by cpeViewModel, or null when there are none.
            selectRecording(Recording(
                    channels = channels,
                    endTime = endDateString,
                    profiles = profileRecordings,
                    recorderDeviceId = cpeViewModel.getCpes()?.firstOrNull()?.id,
                    startTime = TvDates.formatIsoUtc(Date()),
            ))
            listAdapter.submitItems(listViewModel.items)
        }

    }

    /**
     * Keeps the channel row showing its loading state until the channel callback clears it;
     * onChannelsUnlocked sets it again.
     */
    private var needsReload: Boolean = true
    /**
     * Rewrites each row's text or toggle state from the selected recording and the two calendars,
     * matching rows by the string resource id stored in viewType. The animationIndex is passed to
     * the adapter and defaults to -1.
     */
    private fun updateListItems(animationIndex: Int = -1) {
        recordingViewModel.selectedRecording?.let { viewRecording ->
            this.listViewModel.items.forEach { viewItem ->
                when (viewItem.viewType) {
                    R.string.recording_details_channel -> {
                        if (needsReload) {
                            (viewItem as DefaultSettingItemViewModel).startLoading()
                        } else {
                            viewRecording.channels?.firstOrNull()?.let {
                                (viewItem as DefaultSettingItemViewModel).text = String.format("%03d", it.personalChannelNumber ?: it.logicalChannelNumber)
                                viewItem.url = it.pictureUrlSmall ?: ""
                            }
                        }
                    }
                    // Shows the name of the box whose id equals recorderDeviceId, falling back to
                    // its id and then to an empty string.
                    R.string.recording_details_box -> cpeViewModel.getCpes()?.forEach {
                        if (it.id == viewRecording.recorderDeviceId) {
                            (viewItem as DefaultSettingItemViewModel).text = it.name ?: it.id ?: ""
                        }
                    }
                    R.string.recording_details_start -> (viewItem as DefaultSettingItemViewModel).text = if (isStartNow) formatRecordingTime(startCalendar) else getString(R.string.recordings_manual_now)
                    R.string.recording_details_end -> (viewItem as DefaultSettingItemViewModel).text = formatRecordingTime(endCalendar)
                    R.string.recording_details_protect -> (viewItem as ToggleSettingItemViewModel).apply {
                        isMultiSelect = viewRecording.isDeleteProtected == true
                        // The toggle action writes the row's current state back into the
                        // recording, so saveRecording sends whatever the user last chose.
                        action = {
                            viewRecording.isDeleteProtected = isMultiSelect
                        }
                    }
                    R.string.recording_details_lock -> (viewItem as ToggleSettingItemViewModel).apply {
                        isMultiSelect = viewRecording.isPinProtected == true
                        action = {
                            viewRecording.isPinProtected = isMultiSelect
                        }
                    }
                }
            }
        }
        this.listAdapter.submitItems(listViewModel.items, animationIndex)
    }

    /**
     * Runs once channels have loaded: the button is drawn at full opacity and a click saves the
     * selected recording.
     */
    override fun onChannelsUpdated() {
        val startRecordingButton: VooButton = findViewById(ViewIds.save_recording_buttton)
        startRecordingButton.alpha = 1.0f
        startRecordingButton.setOnClickListener {
            recordingViewModel.selectedRecording?.let { recording ->
                saveRecording(recording)
            }
        }
    }

    /**
     * Dims the button to half opacity and removes its click listener, so nothing can be saved
     * until channels load again.
     */
    override fun onChannelsUnlocked() {
        val startRecordingButton: VooButton = findViewById(ViewIds.save_recording_buttton)
        startRecordingButton.alpha = 0.5f
        startRecordingButton.setOnClickListener(null)
        needsReload = true
    }

    /**
     * Checks the times against the current minute before sending them. For example, with a start
     * of 10:00 at 10:03:20, the start becomes 10:04 and an end at or before that becomes 10:09.
     */
    private fun saveRecording(viewRecording: Recording) {
        // Keep the start in the future and the end after the start
        if (startCalendar.timeInMillis < createDefaultCalendar().timeInMillis) {
            startCalendar.timeInMillis = createDefaultCalendar().timeInMillis + (1 * 60 * 1000)
        }
        if (endCalendar.timeInMillis <= startCalendar.timeInMillis) {
            endCalendar.timeInMillis = startCalendar.timeInMillis + (5 * 60 * 1000)
        }
        // The recording's title is passed twice, and the two protection flags are sent as the
        // strings of their Boolean values.
        recordingViewModel.scheduleRecording(
                viewRecording.recorderDeviceId,
                viewRecording.channels?.firstOrNull()?.channelId,
                viewRecording.titleOrName,
                viewRecording.titleOrName,
                startCalendar,
                endCalendar,
                null,
                viewRecording.isDeleteProtected.toString(),
                viewRecording.isPinProtected.toString(),
                ""
        ).observeWithError(this, errorManager, {
            // On the Loading status it also sends a booking event with the channel id in two
            // fields and both times as epoch milliseconds, then asks the user to confirm.
            if (it.status == Status.Loading) {
                this.mainViewModel.bookRecording(
                        BookRecordingRequest
                                .Builder(
                                        this.userViewModel.getActiveUserId(),
                                        viewRecording.channels?.firstOrNull()?.channelId,
                                        viewRecording.channels?.firstOrNull()?.channelId,
                                        null,
                                        null,
                                        null,
                                        null,
                                        startCalendar.timeInMillis.toString(),
                                        endCalendar.timeInMillis.toString(),
                                        null,
                                        null,
                                        this@CreateManualRecordingActivity.atesClient.session.sessionId
                                )
                        .build())
                this.showConfirmationDialog()
            }
        })
    }

    private fun observeRefresh() {
        // getDeleting() serves as the redraw signal here: the date picker posts to it after each
        // choice, and every emission rebuilds the rows.
        this.recordingViewModel.getDeleting().observe(this, Observer {
            updateListItems()
        })
    }

    private fun stopObserving() {
        // Removes the redraw observer from getDeleting() before the activity is destroyed.
        this.recordingViewModel.getDeleting().removeObservers(this)
    }

    private fun showConfirmationDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setMessage(R.string.recordings_manual_recording_confirmed)
        // Pressing OK and cancelling the dialog both end in dismissConfirmation, so the screen
        // closes either way.
        builder.setPositiveButton(R.string.common_ok) { dialog, _ -> dismissConfirmation(dialog) }
                .setOnCancelListener { dismissConfirmation(it) }
                .create()
                .apply { safeShow() }
                .let {
                    // Focus moves to the OK button only after safeShow has run.
                    it.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus()
                }
    }

    private fun dismissConfirmation(dialog: DialogInterface) {
        dialog.dismiss()
        finish()
        // After this screen finishes, getUpdating() still receives true.
        this.recordingViewModel.getUpdating().postValue(true)
    }

    /**
     * Gives "today" or "tomorrow" followed by HH:mm for those two days and a full day, month, year
     * and time for any other day, all formatted in the default locale.
     */
    private fun formatRecordingTime(calendar: Calendar): String =
            when {
                TvDates.isToday(calendar.time) -> "${getString(R.string.recording_details_today)} ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)}"
                TvDates.isTomorrow(calendar.time) -> "${getString(R.string.recording_details_tomorrow)} ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)}"
                else -> SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(calendar.time)
            }

    /**
     * Opens a bottom-sheet picker with five-minute steps and a 24-hour clock, starting at the
     * field's current value. The listener applies the chosen time, and a choice outside the
     * allowed limits leaves that field unchanged.
     */
    private fun showDatePicker(dateField: DateField) {
        val singleDateAndTimePicker = SingleDateAndTimePickerDialog.Builder(this)
        singleDateAndTimePicker.bottomSheet()
        singleDateAndTimePicker.curved()
        singleDateAndTimePicker.mainColor(ContextCompat.getColor(this, R.color.colorAccent))
        singleDateAndTimePicker.titleTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        singleDateAndTimePicker.mustBeOnFuture()
        singleDateAndTimePicker.minutesStep(5)
        singleDateAndTimePicker.backgroundColor(-1)
        singleDateAndTimePicker.title(getString(if (dateField == DateField.START_DATE) R.string.recording_details_start else R.string.recording_details_end))
        singleDateAndTimePicker.defaultDate(if (dateField == DateField.START_DATE) startCalendar.time else endCalendar.time)
        singleDateAndTimePicker.displayMinutes(true)
        singleDateAndTimePicker.displayHours(true)
        singleDateAndTimePicker.displayDays(true)
        singleDateAndTimePicker.displayAmPm(false)
        singleDateAndTimePicker.listener(SingleDateAndTimePickerDialog.Listener { inputDate ->
            when (dateField) {
                DateField.START_DATE -> {
                    // A start earlier than the current minute is ignored; an accepted one also
                    // switches the start row from "now" to the chosen time.
                    if (inputDate.time >= createDefaultCalendar().timeInMillis) {
                        this.isStartNow = true
                        startCalendar.timeInMillis = inputDate.time
                    }
                    // Keeps the end after the start: a start of 21:00 with an end of 20:30 moves
                    // the end to 21:05.
                    if (endCalendar.timeInMillis <= startCalendar.timeInMillis) {
                        endCalendar.timeInMillis = startCalendar.timeInMillis + (5 * 60 * 1000)
                    }
                }
                // An end is accepted only if it is later than both the start and the current
                // minute.
                DateField.END_DATE ->
                    if (inputDate.time > startCalendar.timeInMillis && inputDate.time > createDefaultCalendar().timeInMillis) {
                        endCalendar.timeInMillis = inputDate.time
                    }
            }


            this.recordingViewModel.getDeleting().postValue(true)
        })
        // For the end field the picker range runs from five minutes after the start to that point
        // plus 86100000 ms; the clone keeps startCalendar itself unchanged.
        if (dateField == DateField.END_DATE) {
            val calendar = startCalendar.clone() as Calendar
            calendar.timeInMillis += 5 * 60 * 1000
            singleDateAndTimePicker.minDateRange(calendar.time)
            calendar.timeInMillis += 86100000
            singleDateAndTimePicker.maxDateRange(calendar.time)
        } else {
            // For the start field the earliest choice is the next five-minute mark after the
            // current minute.
            singleDateAndTimePicker.minDateRange(createDefaultCalendar().roundUpToFiveMinutes().time)
        }
        singleDateAndTimePicker.build().display()
    }

    /**
     * Maps a clicked row id to its editor; ids of other rows, such as the toggles, do nothing
     * here.
     */
    private fun handleItemClick(id: Int) {
        when (id) {
            R.string.recording_details_start -> {
                showDatePicker(DateField.START_DATE)
            }
            R.string.recording_details_end -> {
                showDatePicker(DateField.END_DATE)
            }
            R.string.recording_details_channel -> {
                SelectItemActivity.start(this, ItemType.CHANNEL)
            }
            R.string.recording_details_box -> {
                SelectItemActivity.start(this, ItemType.BOX)
            }
        }
    }

    /**
     * Changes the receiver itself and returns it; a minute already on a five-minute mark still
     * moves forward by five minutes.
     */
    private fun Calendar.roundUpToFiveMinutes(): Calendar = apply {
        add(Calendar.MINUTE, 5 - get(Calendar.MINUTE) % 5)
    }

    companion object {
        private const val CHANNEL_SELECTOR = "CHANNEL_SELECTOR"

        /**
         * Opens the screen with no channel preset, so channelSelector stays null.
         */
        fun start(activity: Activity) {
            Intent(activity, CreateManualRecordingActivity::class.java).apply {
                activity.startActivity(this, null)
            }
        }

        /**
         * Opens the screen with defaultChannelId stored under CHANNEL_SELECTOR, from which
         * onCreate reads channelSelector.
         */
        fun startForChannel(activity: Activity, defaultChannelId: String) {
            Intent(activity, CreateManualRecordingActivity::class.java).apply {
                putExtra(CHANNEL_SELECTOR, defaultChannelId)
            }.also { activity.startActivity(it, null) }
        }
    }
}
