/*
 * Shows one section of recordings, scheduled or recorded, as a list with overbooked conflicts
 * first and then one header per day, and lets the user delete one or many recordings.
 * loadRecordings fetches the list for the shared set-top box and stores it in
 * recordingsViewModel.recordings. It then passes the list through setupFilters and
 * filterRecordings to displayRecordings, which builds the mixed header and recording items for
 * downloadRecordAdapter. Deletion runs through LiveData signals on recordingsViewModel: a long
 * click or the delete button fills selectedRecordings and sets getLoading() to true, which opens a
 * confirmation snackbar whose action deletes and then reloads. onCreate must read the section
 * argument before onActivityCreated runs the setup steps, because each step branches on
 * manageRecordingsType.
 */
package miroria.voo.be.voo_mobile.ui.recordings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelLazy
import app.navigation.AppScreen
import app.recording.model.Recording
import app.artwork.util.GuardTimes
import app.artwork.util.TvDates
import be.vootvplus.app.R
import com.google.android.material.snackbar.Snackbar
import app.view.animation.ViewAnimations
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.ui.home.HomeNavigator
import miroria.voo.be.voo_mobile.recording.filter.FilterViewModel
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseDownloadFragment
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.RecordingsViewModel
import miroria.voo.be.voo_mobile.viewmodel.SortOrder
import miroria.voo.be.voo_mobile.widget.VooButton
import miroria.voo.be.voo_mobile.ui.recordings.RecordingsSection as MANAGE_RECORDINGS_TYPE

class ManageRecordingsFragment : BaseDownloadFragment() {

    /**
     * newInstance stores the section under "ARG_TYPE" and onCreate reads it back under the same
     * key, so the two keys must stay equal.
     */
    companion object Factory {
        fun newInstance(type: MANAGE_RECORDINGS_TYPE): ManageRecordingsFragment {
            val fragment = ManageRecordingsFragment()
            val bundle = Bundle()
            bundle.putSerializable("ARG_TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in onCreate and read by most other methods; being lateinit, any read before
     * onCreate throws.
     */
    private lateinit var manageRecordingsType: MANAGE_RECORDINGS_TYPE
    val recordingsViewModel by ViewModelLazy(RecordingsViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })
    private val filterViewModel by ViewModelLazy(FilterViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })

    /**
     * Set when a recording is opened in the editor so that onResume reloads the list once on
     * return; it is cleared before reloading so later resumes do not reload again.
     */
    private var reloadPending: Boolean = false

    // Switches the list between browsing and multi-selection for deletion
    private val editModeToggle = {
        val isEditMode = !downloadRecordAdapter.getSelectionMode()
        pageViewModel.updateSnackbarLabel(getString(if (isEditMode) R.string.common_done else R.string.common_edit))
        requireView().findViewById<RelativeLayout>(ViewIds.layout_delete_items).visibility = if (isEditMode) View.VISIBLE else View.GONE
        downloadRecordAdapter.setSelectionMode(isEditMode)
        onHeaderAction()
    }

    /**
     * The list given to the adapter mixes a Pair of conflict title and subtitle, String day labels
     * and Recording objects. For example, A overbooked, B and C on day L1 and D on day L2 give
     * [pair, A, L1, B, C, L2, D].
     */
    private fun displayRecordings(recordings: List<Recording>) {
        val items = mutableListOf<Any>()

        // A null overbooked counts as no conflict, and the filter below uses != true, so each
        // recording lands in exactly one part.
        val conflicts = recordings.filter { it.overbooked == true }
        val hasConflicts = conflicts.isNotEmpty()
        if (hasConflicts) {
            items.add(getString(R.string.recordings_conflicts_title) to getString(R.string.recordings_conflicts_subtitle))
            items.addAll(conflicts)
        }

        var date: String? = ""
        recordings.filter { it.overbooked != true }.forEach {
            val recordDate = TvDates.dayLabel(context, it.startCalendar)
            // A header is added whenever the day label differs from the previous recording's, so
            // one header per day needs input sorted by start time, which loadRecordings requests
            // with SortOrder.StartTime.
            if (date != recordDate) {
                items.add(recordDate)
                date = recordDate
            }
            items.add(it)
        }
        // items is empty only when recordings is empty; in that case the second switcher child
        // shows a section-specific message and the edit snackbar is hidden.
        if (items.isNotEmpty()) {
            pageViewModel.showSnackbar(getString(R.string.common_edit), editModeToggle, View.VISIBLE)
            requireView().findViewById<ViewAnimator>(ViewIds.switcher).displayedChild = 0
            // Only the scheduled section reports to the activity whether any conflicts exist.
            if (manageRecordingsType == MANAGE_RECORDINGS_TYPE.MANAGE_SCHEDULED) (activity as BaseActivity).saveRecordingConflicts(hasConflicts)
            downloadRecordAdapter.setItems(items)
        } else {
            pageViewModel.showSnackbar(null, {}, View.GONE)
            requireView().findViewById<ViewAnimator>(ViewIds.switcher).displayedChild = 1
            requireView().findViewById<TextView>(ViewIds.no_recordings_description).text = getString(if (manageRecordingsType == MANAGE_RECORDINGS_TYPE.MANAGE_RECORDED) R.string.recordings_no_recorded else R.string.recordings_no_scheduled)
        }
        // Counts the input list rather than items, so headers are not counted, and under the OWN
        // filter only own recordings are counted.
        updateItemsCount(recordings.size)
    }

    private fun updateItemsCount(count: Int) {
        // Uses the singular label for 0 and 1 and the plural for 2 or more: 2 gives "2 " followed
        // by common_items.
        requireView().findViewById<TextView>(ViewIds.items_count).text = "${count.toString()} ${getString(if (count > 1) R.string.common_items else R.string.common_item)}"
    }

    private fun setupToolbar() {
        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.LEVEL_2)
        pageViewModel.setTitle(getString(if (manageRecordingsType == MANAGE_RECORDINGS_TYPE.MANAGE_SCHEDULED) R.string.recordings_scheduled else R.string.recordings_recorded))
        // Both sections show the toolbar; the when covers both enum values.
        when (manageRecordingsType) {
            MANAGE_RECORDINGS_TYPE.MANAGE_SCHEDULED,
            MANAGE_RECORDINGS_TYPE.MANAGE_RECORDED -> requireView().findViewById<Toolbar>(ViewIds.toolbar).visibility = View.VISIBLE
        }
    }

    /**
     * Deletes one series recording by parent id for the current box; the Loading status is handled
     * here as the finished state and triggers a reload.
     */
    private fun deleteRecording(recordingId: String) {
        val deleteRequestData = recordingsViewModel.deleteRecording(recordingId, sharedViewModel.stbCpe?.id)
        deleteRequestData.observeWithError(viewLifecycleOwner, appComponent, { resource ->
            when (resource.status) {
                Status.Loading -> loadRecordings()
                Status.Error -> activity?.safeShowToast("Error: ${resource.message}")
                else -> Unit
            }
        })
    }

    /**
     * Nothing is deleted unless the user taps the yes action while the long snackbar is showing;
     * otherwise the selection stays as it was.
     */
    private fun showDeleteConfirmation(recordingIds: List<String>) {
        view?.run {
            Snackbar.make(this, if (recordingIds.size > 1) R.string.recordings_scheduled_delete_multiple_alert_message else R.string.recordings_scheduled_delete_single_alert_message, Snackbar.LENGTH_LONG).run {
                setAction(R.string.common_yes) { deleteRecordings(recordingIds) }
                show()
            }
        }
    }

    /**
     * On the Loading status the selected ids are cleared before onHeaderAction, so the delete
     * button hides at zero; selection mode is then turned off and the list reloaded.
     */
    private fun deleteRecordings(recordingIds: List<String>) {
        val deleteRequestData = recordingsViewModel.deleteRecordings(sharedViewModel.stbCpe?.id, recordingIds)
        deleteRequestData.observeWithError(viewLifecycleOwner, appComponent, { resource ->
            when (resource.status) {
                Status.Loading -> {
                    downloadRecordAdapter.getSelectedIds().clear()
                    onHeaderAction()
                    downloadRecordAdapter.setSelectionMode(false)
                    loadRecordings()
                }
                Status.Error -> activity?.safeShowToast("Error: ${resource.message}")
                else -> Unit
            }
        })
    }

    /**
     * Filter types other than ALL and OWN display nothing, leaving the current list on screen.
     */
    private fun filterRecordings(recordings: List<Recording>) {
        when (filterViewModel.selectedType) {
            FilterViewModel.FilterType.ALL -> displayRecordings(recordings)
            // With no active profile the compared name is null, so only recordings whose
            // firstProfileName is null are kept.
            FilterViewModel.FilterType.OWN -> displayRecordings(recordings.filter { it.firstProfileName == downloadViewModel.getActiveProfile()?.name })
            else -> Unit
        }
    }

    private fun setupFilters() {
        val profile = downloadViewModel.getActiveProfile()
        val filters = requireView().findViewById<ImageView>(ViewIds.filters)
        when {
            // The filter icon shows only when an active profile exists and is not a kid; a null
            // profile hides it.
            profile?.isKid == false -> ViewAnimations.show(filters)
            else -> ViewAnimations.hide(filters)
        }
        filters.setOnClickListener { (activity as HomeNavigator).openContentAccess(NavigationViewModel.ContentAccess.RECORDING) }
        // Both counts come from the unfiltered stored list for the filter screen, and each falls
        // back to 0 when nothing is stored yet.
        val allRecordings = recordingsViewModel.recordings?.size
        val ownRecordings = recordingsViewModel.recordings?.filter { it.firstProfileName == downloadViewModel.getActiveProfile()?.name }?.size
        filterViewModel.populate(context, allRecordings ?: 0, ownRecordings ?: 0)
        filterViewModel.applyEvent.removeObservers(this)
        // On an apply event, re-filters the latest stored recordings instead of fetching them
        // again.
        filterViewModel.applyEvent.observeOnce(viewLifecycleOwner, {
            recordingsViewModel.recordings?.let { filterRecordings(it) }
        })
        // Applies the current filter at once, so after a load displayRecordings runs a second time
        // with the filtered list.
        recordingsViewModel.recordings?.let { filterRecordings(it) }
    }

    private fun setupDeleteButton() {
        // Builds placeholder Recordings that carry only the selected id and default guard times,
        // because the confirmation flow reads only ids.
        requireView().findViewById<VooButton>(ViewIds.delete_items).setOnClickListener {
            recordingsViewModel.selectedRecordings.clear()
            downloadRecordAdapter.getSelectedIds().forEach {
                recordingsViewModel.selectedRecordings.add(
                    Recording(
                        it, null, null, null, null, null, null, null,
                        GuardTimes.defaultGuardTime, GuardTimes.alternateGuardTime,
                        null, null, null, null, null, null, null, null, false
                    )
                )
            }
            // Setting getLoading() to true is the signal that observeSelection turns into the
            // confirmation snackbar.
            recordingsViewModel.getLoading().value = true
        }
    }

    private fun observeDeleteRequest() {
        recordingsViewModel.getCancelled().observeOnce(viewLifecycleOwner, {
            // Reads index 0, which onItemLongClicked fills with the long-clicked series recording;
            // nothing is deleted when parentRecordingId is null.
            recordingsViewModel.selectedRecordings[0].parentRecordingId?.let { deleteRecording(it) }
        })
    }

    private fun observeSelection() {
        // mapNotNull drops any selected recording that has no id.
        recordingsViewModel.getLoading().observeOnce(viewLifecycleOwner, { showDeleteConfirmation(recordingsViewModel.selectedRecordings.mapNotNull { it.id }) })
    }

    private fun observeRetry() {
        // A value on getUpdating() makes the list reload.
        recordingsViewModel.getUpdating().observeOnce(viewLifecycleOwner, { loadRecordings() })
    }

    /**
     * Does nothing when sharedViewModel has no set-top box. Error codes go to the second callback,
     * whose reloadAction lets the activity's error UI retry this same load.
     */
    private fun loadRecordings() {
        sharedViewModel.stbCpe?.let { cpe ->
            val recordingsRequestData = recordingsViewModel.searchRecordings(cpe.id, SortOrder.StartTime, manageRecordingsType == MANAGE_RECORDINGS_TYPE.MANAGE_RECORDED)
            recordingsRequestData.observeWithError(viewLifecycleOwner, appComponent, { resource ->
                when (resource.status) {
                    // Here Loading carries the fetched list; a Loading result with null data
                    // changes nothing.
                    Status.Loading -> resource.data?.let { recordings ->
                        (activity as BaseActivity).onChannelsUpdated()
                        if (recordings.isNotEmpty()) {
                            requireView().findViewById<ViewAnimator>(ViewIds.switcher).displayedChild = 0
                            // Stored so that setupFilters and later filter applies can work
                            // without another fetch.
                            recordingsViewModel.recordings = recordings
                            displayRecordings(recordings)
                            setupFilters()
                            view?.findViewById<Toolbar>(ViewIds.toolbar)?.visibility = View.VISIBLE
                        } else {
                            // Unlike the empty branch of displayRecordings, this one also hides
                            // the toolbar, and setupFilters is skipped, so the filter icon keeps
                            // its earlier state.
                            requireView().findViewById<ViewAnimator>(ViewIds.switcher).displayedChild = 1
                            view?.findViewById<Toolbar>(ViewIds.toolbar)?.visibility = View.GONE
                            pageViewModel.showSnackbar(null, {}, View.GONE)
                            requireView().findViewById<TextView>(ViewIds.no_recordings_description).text = getString(if (manageRecordingsType == MANAGE_RECORDINGS_TYPE.MANAGE_RECORDED) R.string.recordings_no_recorded else R.string.recordings_no_scheduled)
                        }
                    }
                    Status.Error -> {
                        (activity as BaseActivity).onChannelsUpdated()
                        activity?.safeShowToast("Error: ${resource.message}")
                    }
                    // While loading, onChannelsUnlocked is called; both the result and ERROR call
                    // onChannelsUpdated.
                    Status.Success -> (activity as BaseActivity).onChannelsUnlocked()
                }
            }, { errorCode ->
                (activity as BaseActivity).showError(
                    ErrorMessage(
                        errorCode = errorCode,
                        reloadAction = { loadRecordings() }
                    )
                )
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onItemClicked: a reload runs only after returning from the recording editor.
        if (reloadPending) {
            reloadPending = false
            loadRecordings()
        }
    }

    /**
     * Publishes the deep link for the shown section to the main view model; the when covers both
     * sections.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(
            DeepLinkParser.buildSectionLink(
                context,
                when (manageRecordingsType) {
                    MANAGE_RECORDINGS_TYPE.MANAGE_SCHEDULED -> AppScreen.RECORDING_SETTINGS_PLANNED
                    MANAGE_RECORDINGS_TYPE.MANAGE_RECORDED -> AppScreen.RECORDING_SETTINGS_RECORDED
                }
            )
        )
    }

    override fun onItemClicked(item: Any) {
        // Marked before opening the editor so that edits made there show up on return; the kid
        // flag defaults to false without an active profile.
        reloadPending = true
        (activity as HomeActivity).openRecordingEditor(item as Recording, downloadViewModel.getActiveProfile()?.isKid ?: false)
    }

    override fun onItemLongClicked(item: Any) {
        item as Recording
        recordingsViewModel.selectedRecordings.clear()
        recordingsViewModel.selectedRecordings.add(item)
        // Series recordings go to DeleteSeriesRecordingActivity, while a single recording goes
        // straight to the confirmation through getLoading().
        if (item.hasParentRecordings()) {
            DeleteSeriesRecordingActivity.start(activity as HomeActivity)
        } else {
            recordingsViewModel.getLoading().value = true
        }
    }

    override fun onHeaderAction() {
        val itemsSize = downloadRecordAdapter.getSelectedIds().size
        // The button label formats the selected count into recordings_cancel_items_button, so 3
        // selected ids put 3 into that string, and the button is hidden at 0.
        requireView().findViewById<VooButton>(ViewIds.delete_items).setText(String.format(getString(R.string.recordings_cancel_items_button), itemsSize))
        requireView().findViewById<VooButton>(ViewIds.delete_items).visibility = if (itemsSize > 0) View.VISIBLE else View.GONE
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The toolbar is set up before the load starts; the observers and delete button then wire
        // up the deletion and retry flows.
        setupToolbar()
        loadRecordings()
        observeSelection()
        observeDeleteRequest()
        observeRetry()
        setupDeleteButton()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Missing arguments default to the scheduled section.
        manageRecordingsType = arguments?.let { it.getSerializable("ARG_TYPE") as MANAGE_RECORDINGS_TYPE } ?: MANAGE_RECORDINGS_TYPE.MANAGE_SCHEDULED
    }
}
