package miroria.voo.be.voo_mobile.ui.recordings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.artwork.util.ContentUnwrapper
import app.card.model.Card
import app.card.model.ProgramItem
import app.recording.model.Recording
import app.recording.model.RecordingType
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.edit_scheduled_recording_activity_layout.*
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.BookRecordingRequest
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.ITEM_TYPE
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.SelectItemActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.viewmodel.CpeViewModel
import miroria.voo.be.voo_mobile.viewmodel.RecordingSettingsViewModel

/**
 * Books the recording of a broadcast programme, or of every episode of its series, on the account's
 * set-top box. The rows are those of the recording editor: all episodes (only for a programme of a
 * series), start and end guard times, protect, lock and box; guard times and box are picked in
 * SelectItemActivity, which edits the draft recording held as the selected recording.
 */
class ScheduleRecordingActivity : BaseActivity() {

    private lateinit var listAdapter: SettingsListAdapter
    private var program: ProgramItem? = null
    private var allEpisodes = false

    val cpeViewModel: CpeViewModel by viewModels { viewModelFactory }

    private val recordingSettingsViewModel: RecordingSettingsViewModel by viewModels { viewModelFactory }

    override fun isFullscreen(): Boolean = switcher.displayedChild == 1

    override fun onChannelsUpdated() {
        switcher.displayedChild = 0
    }

    override fun onChannelsUnlocked() {
        switcher.displayedChild = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_scheduled_recording_activity_layout)

        // Only a broadcast programme can be recorded; anything else closes the screen.
        program = ContentUnwrapper.unwrap(intent.getParcelableExtra<Card>(ADDITIONAL_DATA)) as? ProgramItem
        val program = program ?: return finish()

        // The draft starts with the guard times that Options saved on the master profile, and the account's box.
        val profile = userViewModel.getCurrentProfile()
        recordingViewModel.selectRecording(
            Recording(
                startTime = program.availabilityStart,
                endTime = program.availabilityEnd,
                channels = program.channels,
                guardTimeStart = profile?.pvrStartGuardTime,
                guardTimeEnd = profile?.pvrEndGuardTime,
                recorderDeviceId = cpeViewModel.stbCpe?.id,
                name = program.name
            )
        )
        recording_title.text = program.name

        listAdapter = SettingsListAdapter().apply { setDarkBackground(true) }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = listAdapter

        delete_button.visibility = View.GONE
        exit_button.setOnClickListener { finish() }
        confirm_button.setOnClickListener { bookRecording() }

        recordingSettingsViewModel.messages.observe(this, Observer { openSelectItem(it) })
        // A pick in SelectItemActivity raises deleting, so the rows show the new values.
        recordingViewModel.getDeleting().observe(this, Observer { bindSettingValues() })

        refreshSettingsList()
        onChannelsUpdated()
    }

    override fun onDestroy() {
        recordingViewModel.getDeleting().removeObservers(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker's close button (result 1) closes this screen too.
        if (requestCode == 5416 && resultCode > 0) {
            finish()
        }
    }

    private fun openSelectItem(viewType: Int) {
        when (viewType) {
            R.string.recording_details_start_guard -> SelectItemActivity.startForResult(this, ITEM_TYPE.START_GUARD_TIME)
            R.string.recording_details_end_guard -> SelectItemActivity.startForResult(this, ITEM_TYPE.END_GUARD_TIME)
            R.string.recording_details_box -> SelectItemActivity.startForResult(this, ITEM_TYPE.BOX)
        }
    }

    /**
     * Builds the rows again; the all-episodes row is kept only for a programme of a series.
     */
    private fun refreshSettingsList() {
        recordingSettingsViewModel.refreshItems()
        if (program?.firstTitle?.hasSeries() != true) {
            (recordingSettingsViewModel.items as MutableList<SettingsItem>)
                .removeAll { it.viewType == R.string.recording_details_all_episodes }
        }
        bindSettingValues()
    }

    private fun bindSettingValues() {
        val recording = recordingViewModel.selectedRecording ?: return
        recordingSettingsViewModel.items.forEach {
            when (it.viewType) {
                R.string.recording_details_start_guard -> (it as ActionRow).text = getString(recording.guardTimeStartValue)
                R.string.recording_details_end_guard -> (it as ActionRow).text = getString(recording.guardTimeEndValue)
                R.string.recording_details_all_episodes -> (it as MultiChoiceItem).apply {
                    isMultiSelect = allEpisodes
                    action = { allEpisodes = isMultiSelect }
                }
                R.string.recording_details_protect -> (it as MultiChoiceItem).apply {
                    isMultiSelect = recording.isDeleteProtected == true
                    action = { recording.isDeleteProtected = isMultiSelect }
                }
                R.string.recording_details_lock -> (it as MultiChoiceItem).apply {
                    isMultiSelect = recording.isPinProtected == true
                    action = { recording.isPinProtected = isMultiSelect }
                }
                // Shows the name of the chosen box, falling back to its id.
                R.string.recording_details_box -> cpeViewModel.getCpes()?.forEach { cpe ->
                    if (cpe.id == recording.recorderDeviceId) {
                        (it as ActionRow).text = cpe.name ?: cpe.id ?: ""
                    }
                }
            }
        }
        listAdapter.submitItems(recordingSettingsViewModel.items)
    }

    /**
     * Books the programme as an Event recording, or its series as a Series recording when all
     * episodes is on (both name the programme's airing). Once booked, protect and lock are set on
     * the new recording when switched on, the booking is reported, and the screen closes once the
     * new recording's details told whether the box is overbooked (which raises the conflict
     * dialog on the home screen).
     */
    private fun bookRecording() {
        val program = program ?: return
        val recording = recordingViewModel.selectedRecording ?: return
        val type = if (allEpisodes) RecordingType.Series else RecordingType.Event
        val resourceId = program.scId
        onChannelsUnlocked()
        recordingViewModel.updateRecordingType(
            type,
            resourceId = resourceId,
            recorderId = recording.recorderDeviceId,
            name = program.name,
            startGuardTime = recording.guardTimeStart,
            endGuardTime = recording.guardTimeEnd,
            description = null,
            contentId = null,
            serviceId = recording.firstChannelId,
            parentContentId = null,
            seasonNr = recording.firstChannelId,
            episodeNr = null
        ).observeWithError(this, errorManager, { res ->
            when (res.status) {
                Status.Loading -> {
                    val bookedId = res.data?.recording?.id
                    if (bookedId != null && (recording.isDeleteProtected == true || recording.isPinProtected == true)) {
                        recordingViewModel.saveRecording(recording.recorderDeviceId, listOf(bookedId), recording)
                    }
                    mainViewModel.bookRecording(
                        BookRecordingRequest.Builder(
                            userViewModel.getActiveUserId(),
                            recording.firstChannelId,
                            recording.firstChannelId,
                            program.firstTitle?.id,
                            program.scId,
                            program.cwId,
                            if (allEpisodes) program.seriesId else null,
                            null,
                            null,
                            intent.getStringExtra(UX_REF),
                            intent.getStringExtra(TRACK_ID),
                            atesClient.session.sessionId
                        ).build()
                    )
                    recordingViewModel.getUpdating().postValue(true)
                    recordingViewModel.isOverbooked(bookedId).observe(this, Observer { checked ->
                        if (checked.data == true) finish()
                    })
                }
                Status.Error -> onChannelsUpdated()
                else -> Unit
            }
        }, { error ->
            onChannelsUpdated()
            showError(ErrorMessage(errorCode = error, reloadAction = { bookRecording() }))
        })
    }

    companion object Launcher {
        private const val ADDITIONAL_DATA = "ADDITIONAL_DATA"
        private const val TRACK_ID = "TRACK_ID"
        private const val UX_REF = "UX_REF"

        /**
         * With isKid set, a programme with a minimum age is not opened and the not-allowed message
         * is shown instead, as for the recording editor.
         */
        fun start(activity: Activity, additionalData: Card, trackId: String?, uxRef: String?, isKid: Boolean) {
            val age = (ContentUnwrapper.unwrap(additionalData) as? ProgramItem)?.titles?.firstOrNull()?.minimumAge
            if (age != null && isKid) {
                (activity as BaseActivity).showError(
                    ErrorMessage(
                        text = R.string.recordings_alert_not_allowed_kid,
                        isOnlyCancel = true
                    )
                )
                return
            }

            val intent = Intent(activity, ScheduleRecordingActivity::class.java)
            intent.putExtra(ADDITIONAL_DATA, additionalData)
            intent.putExtra(TRACK_ID, trackId)
            intent.putExtra(UX_REF, uxRef)
            activity.startActivity(intent, null)
        }
    }
}
