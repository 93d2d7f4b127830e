/*
 * Lets the user edit one existing recording: it finds that recording among the set-top box's
 * recordings and shows its guard times, delete protection, PIN lock, all-episodes and box rows in
 * a settings list. On confirm it either saves those settings or swaps between a single-event
 * recording and a series recording. onCreate reads the launch extras, builds the list, starts
 * loadRecordings and wires observers; loadRecordings stores the chosen recording as
 * recordingViewModel's selected one, which every later step reads. Request results come through
 * observeWithError, and the follow-up steps and finish() run when the status is Loading, while
 * Error shows switcher child 0 and Success child 1.
 */
package miroria.voo.be.voo_mobile.ui.recordings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.card.model.Card
import app.card.model.MultiCard
import app.card.model.ProgramItem
import app.recording.model.Recording
import app.recording.model.RecordingType
import app.artwork.util.ContentUnwrapper
import app.artwork.util.TvDates
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.edit_scheduled_recording_activity_layout.*
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.BookRecordingRequest
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.ITEM_TYPE as ItemType
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.SelectItemActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.viewmodel.CpeViewModel
import miroria.voo.be.voo_mobile.viewmodel.RecordingSettingsViewModel
import miroria.voo.be.voo_mobile.viewmodel.SortOrder

/**
 * Launched through Launcher with either a Card under ADDITIONAL_DATA or a Recording under
 * RECORDING_DATA, so either may be absent; loadRecordings uses whichever is present to find the
 * recording to edit.
 */
class EditRecordingActivity : BaseActivity() {

    /**
     * Created and assigned in setupRecyclerView, which onCreate runs before loadRecordings, so the
     * later list updates find it set.
     */
    private lateinit var listAdapter: SettingsListAdapter
    /**
     * Unwrapped ADDITIONAL_DATA card; matched against each recording's first event id and start
     * time, and, when it is a ProgramItem, the source of the booking analytics sent in
     * rebookRecording.
     */
    private var additionalData: Card? = null
    /**
     * Recording passed under RECORDING_DATA; used only as a fallback match by id when the card
     * does not match.
     */
    private var recording: Recording? = null

    /**
     * Snapshot of hasParentRecordings taken when the recording is loaded; saveRecording compares
     * it with allEpisodesToggled to tell whether the series choice changed.
     */
    private var wasAllEpisodes = false
    /**
     * Current state of the all-episodes row; bindSettingValues resets it to hasParentRecordings on
     * every call, and the row's action updates it when the user flips the toggle.
     */
    private var allEpisodesToggled = false

    /**
     * Latest search result, also copied into recordingViewModel.recordings.
     */
    private var recordingsList: List<Recording>? = null

    val cpeViewModel: CpeViewModel by viewModels { viewModelFactory }

    private val recordingSettingsViewModel: RecordingSettingsViewModel by viewModels { viewModelFactory }

    /**
     * Deletes the recording with the given id on the current box. With shouldCreateNewRecording
     * the selected recording's first event is booked again as a single event recording, which is
     * how saveRecording turns a series back into one episode; otherwise updating is posted and the
     * screen closes. Does nothing if no recording is selected.
     */
    private fun deleteRecording(id: String, shouldCreateNewRecording: Boolean) {
        val recording = recordingViewModel.selectedRecording ?: return
        recordingViewModel.deleteRecording(resourceId = id, recorderId = cpeViewModel.stbCpe?.id)
            .observeWithError(this, errorManager, { res ->
                when (res.status) {
                    Status.Loading -> {

                        if (shouldCreateNewRecording) {
                            // Without a first event id nothing is rebooked and the screen stays
                            // open.
                            recording.events?.firstOrNull()?.id?.let {
                                rebookRecording(
                                    recordingType = RecordingType.Event,
                                    idToRebook = it,
                                    recording = recording
                                )
                            }

                        } else {
                            recordingViewModel.getUpdating().postValue(true)
                            finish()
                        }


                    }
                    Status.Error -> {
                        onChannelsUpdated()
                    }
                    Status.Success -> {
                        onChannelsUnlocked()
                    }
                }
            })
    }

    /**
     * Called with a series id from saveRecording when the user turns on all episodes. It fetches
     * recordings for that id; if none exist, the selected recording is deleted and the series is
     * booked through deleteRecordings, otherwise the selected recording is deleted and the first
     * fetched recording goes to deleteSingleRecording.
     */
    private fun deleteEpisode(id: String) {
        val recording = recordingViewModel.selectedRecording ?: return
        recordingViewModel.fetchRecording(resourceId = id)
            .observeWithError(this, errorManager, { res ->
                when (res.status) {
                    Status.Loading -> {

                        // Holds only the selected recording's id, or nothing when that id is null.
                        val singleChildEvent = mutableListOf<String>().apply {
                            recording.id?.let {
                                add(it)
                            }
                        }

                        // A null result or null list does not count as empty here and takes the
                        // second branch, where get(0) is then skipped by the safe call and nothing
                        // follows the delete.
                        if (res.data?.recordings?.recordings?.isEmpty() == true) {
                            deleteRecordings(singleChildEvent, true)
                        } else {
                            recordingViewModel.deleteRecordings(cpeViewModel.stbCpe?.id, singleChildEvent)
                                .observeWithError(this, errorManager, { deletedRes ->
                                    when (deletedRes.status) {
                                        Status.Loading -> {

                                            res.data?.recordings?.recordings?.get(0)?.id?.let {
                                                deleteSingleRecording(it)
                                            }

                                        }
                                        Status.Error -> {
                                            onChannelsUpdated()
                                        }
                                        else -> Unit
                                    }
                                })
                        }


                    }
                    Status.Success -> {
                        onChannelsUnlocked()
                    }
                    else -> Unit
                }
            })


    }

    /**
     * Books idToRebook with the given type, copying recorder, guard times, first channel and title
     * from the old recording so the new booking keeps the user's settings. On Loading it sends an
     * analytics booking request when the card is a ProgramItem, then closes the screen and posts
     * updating.
     */
    private fun rebookRecording(recordingType: RecordingType, idToRebook: String, recording: Recording) {
        recordingViewModel.updateRecordingType(
            recordingType,
            episodeNr = null,
            resourceId = idToRebook,
            recorderId = recording.recorderDeviceId,
            startGuardTime = recording.guardTimeStart,
            endGuardTime = recording.guardTimeEnd,
            description = null,
            contentId = null,
            serviceId = recording.firstChannelId,
            parentContentId = null,
            seasonNr = recording.firstChannelId,
            name = recording.titleOrName
        ).observeWithError(this, errorManager, { res ->
            when (res.status) {
                Status.Loading -> {
                    val additionalData = additionalData
                    // Recordings opened through launchRecording carry no card, so they skip the
                    // analytics request.
                    if (additionalData is ProgramItem) {
                        with(additionalData) {
                            val customerId = userViewModel.getActiveUserId()
                            // Product and channel ids both take the first channel's channelId.
                            val productId = channels?.get(0)?.channelId
                            val chid = channels?.get(0)?.channelId
                            val progid = firstTitle?.id
                            val scid = scId
                            val cwId = (intent.getParcelableExtra<Parcelable>("ADDITIONAL_DATA") as? MultiCard)?.cwId
                            // A series id is only reported for series bookings; event bookings
                            // send null.
                            val seriesId = if (recordingType == RecordingType.Series )
                                seriesId
                            else null
                            val atesId = atesClient.session.sessionId
                            mainViewModel.bookRecording(
                                BookRecordingRequest.Builder(
                                    customerId,
                                    productId,
                                    chid,
                                    progid,
                                    scid,
                                    cwId,
                                    seriesId,
                                    null,
                                    null,
                                    null,
                                    null,
                                    atesId
                                ).build()
                            )
                        }
                    }
                    // The screen closes whether or not analytics were sent.
                    finish()
                    recordingViewModel.getUpdating().postValue(true)
                }
                else -> Unit
            }
        })
    }

    /**
     * Deletes the recordings with the given ids on the current box. With shouldCreateNewRecording
     * the series of the selected recording's first event title is booked, completing the switch to
     * all episodes; otherwise updating is posted and the screen closes.
     */
    private fun deleteRecordings(ids: List<String>, shouldCreateNewRecording: Boolean) {
        val recording = recordingViewModel.selectedRecording ?: return
        recordingViewModel.deleteRecordings(profileId = cpeViewModel.stbCpe?.id, recordingIds = ids)
            .observeWithError(this, errorManager, { res ->
                when (res.status) {
                    Status.Loading -> {

                        if (shouldCreateNewRecording) {
                            val seriesId = recording.events?.firstOrNull()?.titles?.titles?.firstOrNull()?.seriesCollection?.series?.firstOrNull()?.id
                            // Without a series id nothing is booked and the screen stays open.
                            if (seriesId != null)
                            rebookRecording(RecordingType.Series, seriesId, recording = recording)
                        } else {
                            recordingViewModel.getUpdating().postValue(true)
                            finish()
                        }

                    }
                    Status.Error -> {
                        onChannelsUpdated()
                    }
                    else -> Unit
                }
            })
    }

    /**
     * Sends getRecordingUpdate for the id on the current box; deleteEpisode uses it for the first
     * recording found under the series. On Loading the screen closes and updating is posted.
     */
    private fun deleteSingleRecording(id: String) {

        recordingViewModel.getRecordingUpdate(cpeViewModel.stbCpe?.id, id)
            .observeWithError(this, errorManager, { res ->
                when (res.status) {
                    Status.Loading -> {

                        finish()
                        recordingViewModel.getUpdating().postValue(true)


                    }
                    Status.Error -> {
                        onChannelsUpdated()
                    }
                    else -> Unit
                }
            })


    }

    /**
     * Confirm goes through saveRecording, delete opens DeleteSeriesRecordingActivity for a result
     * handled in onActivityResult, and exit closes without saving.
     */
    private fun setupButtons() {
        confirm_button.setOnClickListener {
            saveRecording()
        }
        delete_button.setOnClickListener {
            DeleteSeriesRecordingActivity.startForResult(this)
        }
        exit_button.setOnClickListener { finish() }
    }

    /**
     * Each time the deleting flag fires, the rows are filled again from the selected recording,
     * which also resets allEpisodesToggled.
     */
    private fun observeSaved() {
        recordingViewModel.getDeleting().observe(this, Observer<Boolean> {
            bindSettingValues()
        })
    }

    /**
     * When the cancelled flag fires, the parent of the first selected recording is deleted without
     * rebooking; selectedRecordings must hold an entry, which loadRecordings provides.
     */
    private fun observeRecordingSelection() {
        recordingViewModel.getCancelled().observe(this, Observer<Boolean> {
            val parentId = recordingViewModel.selectedRecordings[0].parentRecordingId
            if (parentId != null)
                deleteRecording(parentId, false)
        })
    }

    /**
     * When the loading flag fires, every selected recording with an id is deleted without
     * rebooking, and deleteRecordings then closes the screen on Loading.
     */
    private fun observeRecordingChanges() {
        recordingViewModel.getLoading().observe(this, Observer<Boolean> {
            deleteRecordings(recordingViewModel.selectedRecordings.mapNotNull { it.id }, false)
        })
    }

    /**
     * Searches the current box's recordings sorted by start time and picks the one to edit;
     * without a box nothing is requested. A failure shows an error whose reload action runs this
     * method again.
     */
    private fun loadRecordings() {

        val cpe = cpeViewModel.stbCpe ?: return

        recordingViewModel.searchRecordings(
            cpe.id,
            SortOrder.StartTime,
            null
        ).observeWithError(this, errorManager, { res ->
            when (res.status) {
                Status.Loading -> {
                    recordingsList = res.data

                    recordingViewModel.recordings = recordingsList

                    // A recording matches the card when its first event id equals the card's scId
                    // and its start calendar equals the card's parsed availabilityStart;
                    // otherwise, or with no card, it matches the passed recording by id. Example:
                    // a card whose scId matches but whose start differs leaves the decision to the
                    // id check.
                    val filteredRecordings = recordingsList?.filter {
                        additionalData?.let { additionalCard ->
                            val eventId = it.events?.firstOrNull()?.id
                            if (eventId == additionalCard.scId) {
                                val startCalendar = it.startCalendar
                                if (startCalendar != null && startCalendar == TvDates
                                        .parseCalendar((additionalData as ProgramItem).availabilityStart)
                                ) {
                                    return@filter true
                                }
                            }
                        }
                        this.recording?.let { selectedRecording ->
                            return@filter it.id == selectedRecording.id
                        }

                        false
                    }
                    // Only the first match is edited; with no match nothing is selected or bound.
                    val recording = filteredRecordings?.firstOrNull()

                    recording?.let {

                        //view layout and bind data now
                        recordingViewModel.selectRecording(it)
                        // selectedRecordings is reset to just this recording, which the cancelled
                        // and loading observers act on.
                        recordingViewModel.selectedRecordings.clear()
                        recordingViewModel.selectedRecordings.add(it)

                        recording_title.text = it.displayTitle

                        // Recordings that belong to a parent start as all episodes; saveRecording
                        // compares against this value.
                        wasAllEpisodes = it.hasParentRecordings()

                        // Rows are pruned before values are bound, so bindSettingValues works on
                        // the pruned list.
                        refreshSettingsList()

                        bindSettingValues()

                    }
                    // Switcher child 0 is shown after every Loading result, matched or not.
                    onChannelsUpdated()

                }
                Status.Error -> {
                    onChannelsUpdated()

                }
                Status.Success -> {
                    onChannelsUnlocked()

                }
            }
        }, { error ->
            showError(
                ErrorMessage(
                    reloadAction = {
                        loadRecordings()
                    },
                    errorCode = error
                )
            )
        })

    }

    /**
     * Receives a row's view type string id from recordingSettingsViewModel.messages and opens the
     * matching picker; other rows are ignored.
     */
    private fun openSelectItem(position: Int) {
        when (position) {
            R.string.recording_details_start_guard -> SelectItemActivity.startForResult(this, ItemType.START_GUARD_TIME)
            R.string.recording_details_end_guard -> SelectItemActivity.startForResult(this, ItemType.END_GUARD_TIME)
            R.string.recording_details_box -> SelectItemActivity.startForResult(this, ItemType.BOX)
        }
    }

    /**
     * Removes the observers added by observeSaved and observeRecordingChanges; onDestroy calls it
     * before super.
     */
    private fun unobserve() {
        recordingViewModel.getDeleting().removeObservers(this)
        recordingViewModel.getLoading().removeObservers(this)
    }

    /**
     * Reloads the default rows and prunes them in place for the selected recording, then submits
     * the result; the all-episodes, protect and lock rows are kept at this step.
     */
    private fun refreshSettingsList() {
        recordingSettingsViewModel.refreshItems()

        val recording = recordingViewModel.selectedRecording

        if (recording != null) {
            // The cast edits the view model's own list, so removals last until the next
            // refreshItems.
            val items = recordingSettingsViewModel.items as MutableList<SettingsItem>
            // Walks from the end so removeAt never shifts an index still to be visited; with rows
            // A, B, C, removing index 2 then 1 leaves A at index 0.
            for (i in items.size - 1 downTo 0) {
                val item = items[i] as SettingsItem
                if (item.viewType != R.string.recording_details_all_episodes
                    && item.viewType != R.string.recording_details_protect
                    && item.viewType != R.string.recording_details_lock
                ) {
                    // non-toggle rows are dropped when the start time can't be parsed,
                    // manual recordings only keep the box row
                    if (!recording.isStartTimeParsable() || recording.isManual() && item.viewType != R.string.recording_details_box
                    )
                        // && binds before ||, so a row goes when the start is unparsable, or when
                        // the recording is manual and the row is not the box row.
                        items.removeAt(i)
                }
            }
        }

        listAdapter.submitItems(recordingSettingsViewModel.items)

    }

    /**
     * Also assigns listAdapter; must run before any path that submits items.
     */
    private fun setupRecyclerView() {
        with(SettingsListAdapter().also { listAdapter = it }) {
            setDarkBackground(true)
            recycler_view.layoutManager = LinearLayoutManager(this@EditRecordingActivity)
            recycler_view.adapter = this
        }
    }

    /**
     * Copies the selected recording's values into the current rows and attaches toggle actions;
     * returns without changes if nothing is selected.
     */
    private fun bindSettingValues() {
        val recording = recordingViewModel.selectedRecording ?: return

        // map is used only for its side effects on each row; the mapped list is discarded.
        recordingSettingsViewModel.items.map {
            when (it.viewType) {
                R.string.recording_details_start_guard -> (it as ActionRow).text = getString(recording.guardTimeStartValue)
                R.string.recording_details_end_guard -> (it as ActionRow).text = getString(recording.guardTimeEndValue)
                R.string.recording_details_protect -> (it as MultiChoiceItem).apply {
                    isMultiSelect = recording.isDeleteProtected == true
                    // Toggling writes straight into the selected recording object, which
                    // saveRecording later sends as recordingData.
                    action = {
                        recording.isDeleteProtected = isMultiSelect
                    }
                }
                R.string.recording_details_lock -> (it as MultiChoiceItem).apply {
                    isMultiSelect = recording.isPinProtected == true
                    action = {
                        recording.isPinProtected = isMultiSelect
                    }
                }
                // Starts on when the recording has a parent; the action only records the choice,
                // and saveRecording acts on it.
                R.string.recording_details_all_episodes -> (it as MultiChoiceItem).apply {
                    isMultiSelect = recording.hasParentRecordings()
                    allEpisodesToggled = recording.hasParentRecordings()
                    action = {
                        allEpisodesToggled = isMultiSelect
                    }
                }
                // Labels the row with the box whose id equals the recorder device id, using its
                // name, else its id, else an empty string; with no matching box the text is left
                // as is.
                R.string.recording_details_box -> {
                    (cpeViewModel.stbCpes)?.map { cpe ->
                        if (cpe.id == recording.recorderDeviceId) {
                            (it as ActionRow).text = cpe.name ?: cpe.id ?: ""
                        }
                    }
                }
            }
        }
        // The all-episodes row is removed when the recording has no episodes or an unparsable end
        // time, but only if it is currently the first row.
        if ((!recording.hasEpisodes() || !recording.isEndTimeParsable()) &&
            ((recordingSettingsViewModel.items[0] as SettingsItem).viewType == R.string.recording_details_all_episodes)
        ) {
            (recordingSettingsViewModel.items as MutableList<SettingsItem>).removeAt(0)
        }
        listAdapter.submitItems(recordingSettingsViewModel.items)
    }

    /**
     * Either saves the edited settings or, if the all-episodes choice changed, converts between a
     * single recording and a series.
     */
    private fun saveRecording() {
        val recording = recordingViewModel.selectedRecording ?: return

        // True when the series choice is unchanged. Example: a recording with a parent has
        // wasAllEpisodes true, so leaving the toggle on gives true == true and saves, while
        // turning it off takes the else branch; a recording without a parent saves only while the
        // toggle is off.
        if (!recording.hasParentRecordings() && !allEpisodesToggled || recording.hasParentRecordings() && wasAllEpisodes == allEpisodesToggled) {
            val ids = mutableListOf<String>()

            if (recording.hasParentRecordings() && recording.parentRecordingId != null) {

                // For series recordings the settings go to the parent's children picked by
                // getChildRecordingsByFlag with the start-time flag; otherwise only to this
                // recording's id.
                recordingViewModel.getChildRecordingsByFlag(
                    recording.parentRecordingId!!,
                    recording.isStartTimeParsable()
                ).map {
                    it.id?.let {
                        ids.add(it)
                    }
                }

            } else {
                recording.id?.let { id ->
                    ids.add(id)
                }
            }

            // Sends the ids with the recording object, including protect and lock flags changed by
            // the toggles.
            recordingViewModel.saveRecording(cpeViewModel.stbCpe?.id, ids, recordingData = recording)
                .observeWithError(this, errorManager, { res ->
                    when (res.status) {
                        Status.Loading -> {
                            finish()
                        }
                        Status.Error -> {
                            onChannelsUpdated()
                        }
                        Status.Success -> {
                            onChannelsUnlocked()
                        }
                    }

                })

        } else {

            // Turning all episodes on replaces the single recording through deleteEpisode, using
            // the series id of its first event title; without a series id nothing happens.
            if (allEpisodesToggled) {
                val seriesId = recording.events?.firstOrNull()?.titles?.titles?.firstOrNull()?.seriesCollection?.series?.firstOrNull()?.id

                seriesId?.let {
                    deleteEpisode(it)
                }
            } else {
                // Turning all episodes off deletes the parent and books the first event alone
                // through deleteRecording.
                val recordingId = recording.parentRecordingId

                recordingId?.let {
                    deleteRecording(it, true)
                }

            }
        }

    }

    /**
     * Shows switcher child 0; called on Error results and after each Loading result of the search.
     */
    override fun onChannelsUpdated() {
        switcher.displayedChild = 0
    }

    /**
     * Reports fullscreen only while switcher child 1 is shown.
     */
    override fun isFullscreen(): Boolean =
        switcher.displayedChild == 1

    /**
     * Shows switcher child 1; called on Success results.
     */
    override fun onChannelsUnlocked() {
        switcher.displayedChild = 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // close when one of the started screens returns a positive result
        when (requestCode) {
            // Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so only result codes from
            // RESULT_FIRST_USER upward close this screen.
            5416 -> {
                if (resultCode > 0)
                    finish()
            }
            9919 -> {
                if (resultCode > 0)
                    finish()
            }
        }
    }

    /**
     * The extras are read before loadRecordings filters by them, and setupRecyclerView runs before
     * loadRecordings, whose result fills the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_scheduled_recording_activity_layout)

        // The card may be null when the screen is opened with a recording.
        additionalData = ContentUnwrapper
            .unwrap(intent.getParcelableExtra<Card>("ADDITIONAL_DATA"))

        val recording = intent.getParcelableExtra<Parcelable>("RECORDING_DATA") as? Recording

        this.recording = recording

        // Row taps arrive as view type ids and open the matching picker.
        recordingSettingsViewModel.messages.observe(this, {
            openSelectItem(it)
        })

        setupRecyclerView()
        setupButtons()
        loadRecordings()
        observeSaved()
        observeRecordingChanges()
        observeRecordingSelection()


    }

    override fun onDestroy() {
        unobserve()
        super.onDestroy()
    }


    /**
     * Both entry points refuse to open the screen when shouldStartForResult is set and the content
     * has a minimum age, showing an alert on the calling activity, which must be a BaseActivity;
     * otherwise the screen starts with startActivity, not for a result.
     */
    companion object Launcher {
        fun launch(activity: Activity, additionalData: Card, shouldStartForResult: Boolean) {

            val age = (additionalData as? ProgramItem)?.titles?.firstOrNull()?.minimumAge
            // Any non-null age blocks, zero included; when shouldStartForResult is false the age
            // is not checked.
            if (age != null && shouldStartForResult) {
                (activity as BaseActivity).showError(
                    ErrorMessage(
                        text = R.string.recordings_alert_not_allowed_kid,
                        isOnlyCancel = true
                    )
                )
                return
            }

            val intent = Intent(activity, EditRecordingActivity::class.java)
            // Only the card is passed; loadRecordings finds the recording by the card's scId and
            // start time.
            intent.putExtra("ADDITIONAL_DATA", additionalData)

            activity.startActivity(intent, null)
        }

        fun launchRecording(activity: Activity, recording: Recording, shouldStartForResult: Boolean) {

            val age = recording.titles?.firstOrNull()?.minimumAge
            if (age != null && shouldStartForResult) {
                (activity as BaseActivity).showError(
                    ErrorMessage(
                        text = R.string.recordings_alert_not_allowed_kid,
                        isOnlyCancel = true
                    )
                )
                return
            }

            val intent = Intent(activity, EditRecordingActivity::class.java)

            // Only the recording is passed; loadRecordings matches it by id.
            intent.putExtra("RECORDING_DATA", recording)

            activity.startActivity(intent, null)
        }


    }
}
