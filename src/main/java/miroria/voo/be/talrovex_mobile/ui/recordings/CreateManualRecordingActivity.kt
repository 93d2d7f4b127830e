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
import com.github.florent37.singledateandtimepicker.i.c.d_2
import com.github.florent37.singledateandtimepicker.i.c.f_2
import app.model.ChannelData
import app.recording.model.Recording
import app.artwork.util.TvDates
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.BookRecordingRequest
import miroria.voo.be.voo_mobile.dialog.observeResource
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.ItemType
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.SelectItemActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.item.viewModel.DefaultSettingItemViewModel
import miroria.voo.be.voo_mobile.ui.settings.item.viewModel.ToggleSettingItemViewModel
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
    val cpeViewModel: CpeViewModel by viewModels { viewModelFactory }
    private val listViewModel: RecordingDetailsViewModel by viewModels { viewModelFactory }
    private val channelViewModel: ChannelViewModel by viewModels { viewModelFactory }
    private var channelSelector: String? = null

    /**
     * Always moves forward by 1 to 5 minutes: 10:12 becomes 10:15, and 10:15 becomes 10:20.
     */
    private val startCalendar = createDefaultCalendar().apply {
        // Round up to 5 minutes
        add(Calendar.MINUTE, 5 - get(Calendar.MINUTE) % 5)
    }
    /**
     * One hour after the current minute, not after the rounded start: at 10:12 the start is 10:15
     * and the end is 11:12.
     */
    private val endCalendar = createDefaultCalendar().apply {
        // 1 hour after now
        timeInMillis += 60 * 60 * 1000
    }

    enum class DateField {
        START_DATE, END_DATE
    }
    private var isStartNow: Boolean = false

    override val isFullscreen: Boolean
        get() {
            // Looks up the view on every read, so it is only valid after setContentView.
            val switcher: ViewAnimator = findViewById(ViewIds.switcher)
            return switcher.displayedChild == 1
        }

    /**
     * Seconds and milliseconds are zeroed, so "now" means the start of the current minute in every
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

        this.listViewModel.selectedItem.observe(this, Observer { handleItemClick(it) })

        this.setupRecyclerView()
        this.setupExitButton()
        this.observeRefresh()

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
        // RESULT_OK is -1 and RESULT_CANCELED is 0, so only RESULT_FIRST_USER or higher codes
        // returned for request 5416 close this screen.
        if (requestCode == 5416 && resultCode > 0) {
            finish()
        }
    }

    private fun setupExitButton() {
        findViewById<ImageView>(ViewIds.exit_button).setOnClickListener {
            finish()
        }
    }

    private fun setupRecyclerView() {
        listAdapter = SettingsListAdapter().apply {
            setRestrictToSelectable(true)
        }
        findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@CreateManualRecordingActivity)
            adapter = listAdapter
        }

        initRecording()
        updateListItems()

        // Retrying reruns the whole setup, which builds a new adapter and replaces
        // currentRecording, so earlier choices on the form are lost.
        this.channelViewModel.loadChannels().observeWithError(this, errorHandler, {
            when (it.status) {
                Status.Success -> {
                    this.listViewModel.setChannels(it.data)
                    this.recordingsViewModel.currentRecording?.channels = this.listViewModel.channelsFor(channelSelector)
                    // Must be cleared before updateListItems, or the channel row keeps showing its
                    // loading state.
                    needsReload = false
                    updateListItems(0)
                    onChannelsUpdated()
                }
                // Disables saving and sets needsReload back, so the channel row shows loading on
                // the next refresh.
                Status.Error -> onChannelsUnlocked()
            }
        }, { errorCode ->
            showErrorMessage(ErrorMessage(errorCode = errorCode, onRetry = { setupRecyclerView() }))
        })
    }

    private fun initRecording() {
        this.recordingsViewModel.apply {
            // Throws if the current profile or its id or name is null, so the form cannot be built
            // without a profile.
            val profileRecordings = listOf(
                    ProfileRecording(
                            this@CreateManualRecordingActivity.userViewModel.currentProfile?.id
                                    ?: throw NullPointerException(),
                            this@CreateManualRecordingActivity.userViewModel.currentProfile?.name
                                    ?: throw NullPointerException()
                    )
            )
            val channels = listOf<ChannelData>()
            // These date strings are not what saveRecording sends. It sends startCalendar and
            // endCalendar.
            val endDateString = TvDates.formatDate(Date().apply {
                time += 60 * 60 * 1000
            })
            this.currentRecording = Recording(
                    channels = channels,
                    endDate = endDateString,
                    profiles = profileRecordings,
                    cpeId = cpeViewModel.cpes?.firstOrNull()?.id,
                    startDate = TvDates.formatDate(Date()),
            )
            listAdapter.updateItems(listViewModel.items)
        }

    }

    private var needsReload: Boolean = true
    private fun updateListItems(animationIndex: Int = -1) {
        recordingsViewModel.currentRecording?.let { viewRecording ->
            this.listViewModel.items.forEach { viewItem ->
                when (viewItem.id) {
                    R.string.recording_details_channel -> {
                        // Shows the loading state until channels have loaded. After that, only the
                        // first channel of the recording is displayed.
                        if (needsReload) {
                            (viewItem as DefaultSettingItemViewModel).startLoading()
                        } else {
                            viewRecording.channels?.firstOrNull()?.let {
                                (viewItem as DefaultSettingItemViewModel).value = String.format("%03d", it.personalizedChannelNumber ?: it.channelNumber)
                                viewItem.iconUrl = it.logoUrl ?: ""
                            }
                        }
                    }
                    // The row changes only when a CPE id matches caller. Otherwise it keeps its
                    // previous value.
                    R.string.recording_details_box -> cpeViewModel.cpes?.forEach {
                        if (it.id == viewRecording.caller) {
                            (viewItem as DefaultSettingItemViewModel).value = it.displayName ?: it.id ?: ""
                        }
                    }
                    // isStartNow turns true only after a start time is accepted from the picker.
                    // Until then the row shows the "now" text, although startCalendar already
                    // holds the rounded-up time.
                    R.string.recording_details_start -> (viewItem as DefaultSettingItemViewModel).value = if (isStartNow) formatRecordingTime(startCalendar) else getString(R.string.recordings_manual_now)
                    R.string.recording_details_end -> (viewItem as DefaultSettingItemViewModel).value = formatRecordingTime(endCalendar)
                    R.string.recording_details_protect -> (viewItem as ToggleSettingItemViewModel).apply {
                        // A null flag shows as off. The confirm callback writes the toggle state
                        // back into the recording.
                        isMultiSelect = viewRecording.isDeleteProtected == true
                        setOnConfirm {
                            viewRecording.isDeleteProtected = isMultiSelect
                        }
                    }
                    R.string.recording_details_lock -> (viewItem as ToggleSettingItemViewModel).apply {
                        isMultiSelect = viewRecording.isPinProtected == true
                        setOnConfirm {
                            viewRecording.isPinProtected = isMultiSelect
                        }
                    }
                }
            }
        }
        this.listAdapter.updateItems(listViewModel.items, animationIndex)
    }

    override fun onChannelsUpdated() {
        val startRecordingButton: VooButton = findViewById(ViewIds.save_recording_buttton)
        startRecordingButton.alpha = 1.0f
        startRecordingButton.setOnClickListener {
            recordingsViewModel.currentRecording?.let { recording ->
                saveRecording(recording)
            }
        }
    }

    override fun onChannelsUnlocked() {
        val startRecordingButton: VooButton = findViewById(ViewIds.save_recording_buttton)
        // The button stays visible but dimmed and does nothing until onChannelsUpdated sets a
        // listener again.
        startRecordingButton.alpha = 0.5f
        startRecordingButton.setOnClickListener(null)
        needsReload = true
    }

    private fun saveRecording(viewRecording: Recording) {
        // Keep the start in the future and the end after the start
        if (startCalendar.timeInMillis < createDefaultCalendar().timeInMillis) {
            startCalendar.timeInMillis = createDefaultCalendar().timeInMillis + (1 * 60 * 1000)
        }
        if (endCalendar.timeInMillis <= startCalendar.timeInMillis) {
            endCalendar.timeInMillis = startCalendar.timeInMillis + (5 * 60 * 1000)
        }
        var accountId = ProfileStore.currentAccountId()
        recordingsViewModel.createManualRecording(
                accountId,
                viewRecording.channels?.firstOrNull()?.id,
                viewRecording.caller,
                viewRecording.title,
                startCalendar,
                endCalendar,
                viewRecording.description,
                viewRecording.isDeleteProtected.toString(),
                viewRecording.isPinProtected.toString(),
                ""
        ).observeResource(this, errorHandler, {
            if (it.status == Status.Success) {
                // Runs only after the recording was created, with the same possibly adjusted times
                // sent as epoch milliseconds.
                this.mainViewModel.bookRecording(
                        BookRecordingRequest
                                .Builder(
                                        this.userViewModel.userId,
                                        viewRecording.channels?.firstOrNull()?.id,
                                        viewRecording.channels?.firstOrNull()?.id,
                                        null,
                                        null,
                                        null,
                                        null,
                                        startCalendar.timeInMillis.toString(),
                                        endCalendar.timeInMillis.toString(),
                                        null,
                                        null,
                                        this@CreateManualRecordingActivity.sessionStore.session.sessionId
                                )
                        .build())
                this.showConfirmationDialog()
            }
        })
    }

    private fun observeRefresh() {
        this.recordingsViewModel.formUpdated.observe(this, Observer {
            updateListItems()
        })
    }

    private fun stopObserving() {
        this.recordingsViewModel.formUpdated.removeObservers(this)
    }

    private fun showConfirmationDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.k(R.string.recordings_manual_recording_confirmed)
        builder.setPositiveButton(R.string.common_ok) { dialog, _ -> dismissConfirmation(dialog) }
                .setOnCancelListener { dismissConfirmation(it) }
                .create()
                .apply { safeShow() }
                .let {
                    it.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus()
                }
    }

    /**
     * Both the OK button and cancelling lead here, so closing the dialog always finishes this
     * screen.
     */
    private fun dismissConfirmation(dialog: DialogInterface) {
        dialog.dismiss()
        finish()
        this.recordingsViewModel.recordingsChanged.p(true)
    }

    private fun formatRecordingTime(calendar: Calendar): String =
            when {
                TvDates.isToday(calendar.time) -> "${getString(R.string.recording_details_today)} ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)}"
                TvDates.isTomorrow(calendar.time) -> "${getString(R.string.recording_details_tomorrow)} ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)}"
                else -> SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(calendar.time)
            }

    private fun showDatePicker(dateField: DateField) {
        val singleDateAndTimePicker = d_2(this)
        singleDateAndTimePicker.b()
        singleDateAndTimePicker.d()
        singleDateAndTimePicker.k(e.g.h.a.d(this, R.color.colorAccent))
        singleDateAndTimePicker.q(e.g.h.a.d(this, R.color.colorAccent))
        singleDateAndTimePicker.o()
        singleDateAndTimePicker.n(5)
        singleDateAndTimePicker.a(-1)
        singleDateAndTimePicker.p(getString(if (dateField == DateField.START_DATE) R.string.recording_details_start else R.string.recording_details_end))
        singleDateAndTimePicker.e(if (dateField == DateField.START_DATE) startCalendar.time else endCalendar.time)
        singleDateAndTimePicker.i(true)
        singleDateAndTimePicker.g(true)
        singleDateAndTimePicker.h(true)
        singleDateAndTimePicker.f(false)
        singleDateAndTimePicker.j(f_2 { inputDate ->
            when (dateField) {
                DateField.START_DATE -> {
                    // A start before the current minute is ignored. isStartNow and startCalendar
                    // keep their previous values.
                    if (inputDate.time >= createDefaultCalendar().timeInMillis) {
                        this.isStartNow = true
                        startCalendar.timeInMillis = inputDate.time
                    }
                    // Keeps the end after the start. Example: with a start of 20:00 and an end of
                    // 19:30, the end becomes 20:05.
                    if (endCalendar.timeInMillis <= startCalendar.timeInMillis) {
                        endCalendar.timeInMillis = startCalendar.timeInMillis + (5 * 60 * 1000)
                    }
                }
                DateField.END_DATE ->
                    if (inputDate.time > startCalendar.timeInMillis && inputDate.time > createDefaultCalendar().timeInMillis) {
                        endCalendar.timeInMillis = inputDate.time
                    }
            }


            // Posted after every pick, including rejected ones, so observeRefresh redraws the rows
            // with the current calendars.
            this.recordingsViewModel.formUpdated.p(true)
        })
        if (dateField == DateField.END_DATE) {
            // Works on a copy, so shifting it leaves startCalendar unchanged.
            val calendar = startCalendar.clone() as Calendar
            calendar.timeInMillis += 5 * 60 * 1000
            singleDateAndTimePicker.m(calendar.time)
            calendar.timeInMillis += 86100000
            singleDateAndTimePicker.l(calendar.time)
        } else {
            // A fresh calendar is used so startCalendar is not moved. Example: 10:12 gives 10:15.
            singleDateAndTimePicker.m(createDefaultCalendar().roundUpToFiveMinutes().time)
        }
        singleDateAndTimePicker.c().b()
    }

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
     * Changes the calendar in place and returns it. An exact multiple of five still moves to the
     * next one.
     */
    private fun Calendar.roundUpToFiveMinutes(): Calendar = apply {
        add(Calendar.MINUTE, 5 - get(Calendar.MINUTE) % 5)
    }

    companion object {
        private const val CHANNEL_SELECTOR = "CHANNEL_SELECTOR"

        fun start(activity: Activity) {
            Intent(activity, CreateManualRecordingActivity::class.java).apply {
                activity.startActivity(this, null)
            }
        }

        fun startForChannel(activity: Activity, defaultChannelId: String) {
            Intent(activity, CreateManualRecordingActivity::class.java).apply {
                // channelSelector reads this extra in onCreate and passes it to channelsFor once
                // channels load.
                putExtra(CHANNEL_SELECTOR, defaultChannelId)
            }.also { activity.startActivity(it, null) }
        }
    }
}
