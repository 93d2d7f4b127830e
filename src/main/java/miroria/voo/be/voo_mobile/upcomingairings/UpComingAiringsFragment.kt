/*
 * Shows the upcoming airings of one item, identified by the string given to newInstance, as a
 * vertical list whose adapter also lets the user toggle reminders and open recording screens. Once
 * the activity is created, the list and its adapter are built, loading starts from the stored
 * argument, and one-shot observers refresh the record-ability flag and the recorded marks. Each
 * result handler looks the adapter up again from the view by id and casts it, so every step relies
 * on setupRecyclerView having installed it first. Four view models are created lazily in the
 * fragment's own store from the shared factory.
 */
package miroria.voo.be.voo_mobile.upcomingairings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewAnimator
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Event
import app.card.model.Card
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.base.Dismissible
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.recordings.EditRecordingActivity
import miroria.voo.be.voo_mobile.ui.recordings.ScheduleRecordingActivity
import miroria.voo.be.voo_mobile.upcomingairings2.UpcomingAiringsAdapter as UpComingAiringsAdapter
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel
import miroria.voo.be.voo_mobile.viewmodel.RecordingsViewModel
import miroria.voo.be.voo_mobile.viewmodel.ReminderViewModel
import miroria.voo.be.voo_mobile.viewmodel.SortOrder
import miroria.voo.be.voo_mobile.viewmodel.UpcomingAiringsViewModel
import miroria.voo.be.voo_mobile.widget.toolbar.VooToolbar

class UpComingAiringsFragment : BaseFragment(), Dismissible {

    /**
     * Lazy holder resolved through value on first use; it supplies the upcoming-airings LiveData
     * for the resource id.
     */
    private val scheduleViewModel: Lazy<UpcomingAiringsViewModel> = ViewModelLazy(
        UpcomingAiringsViewModel::class,
        FragmentViewModelStoreSupplier(this),
        {
            viewModelFactory
        })
    /**
     * Holds a ProfileViewModel, read here only for the active profile's id and isKid flag.
     */
    private val reminderViewModel: Lazy<ProfileViewModel> = ViewModelLazy(
        ProfileViewModel::class,
        FragmentViewModelStoreSupplier(this),
        {
            viewModelFactory
        })

    /**
     * Holds a ReminderViewModel, whose addReminder request backs the reminder toggle.
     */
    private val upComingViewModel: Lazy<ReminderViewModel> = ViewModelLazy(
        ReminderViewModel::class,
        FragmentViewModelStoreSupplier(this),
        {
            viewModelFactory
        })

    /**
     * Supplies the updating flag watched in observeRefreshState and the recording search used to
     * mark recorded events.
     */
    private val recordingViewModel: Lazy<RecordingsViewModel> = ViewModelLazy(
        RecordingsViewModel::class,
        FragmentViewModelStoreSupplier(this),
        {
            viewModelFactory
        })

    companion object {

        // The id is stored under RES_ID, which setupRecyclerView reads back; a null id is stored
        // too, and then nothing is loaded.
        fun newInstance(resId: String?): UpComingAiringsFragment {
            val upComingAiringsFragment = UpComingAiringsFragment()

            val args = Bundle()
            args.putString("RES_ID", resId)
            upComingAiringsFragment.arguments = args

            return upComingAiringsFragment
        }
    }

    /**
     * Casts the host to HomeActivity, so this only works inside that activity; it runs on every
     * resume so the shared toolbar shows level-2 navigation and this screen's title again after
     * returning from another screen.
     */
    private fun setupToolbar() {
        val toolbar = (activity as HomeActivity).findViewById<VooToolbar>(ViewIds.toolbar)
        toolbar.setToolbarType(NavigationViewModel.ToolbarType.LEVEL_2)

        toolbar.setTitle(getString(R.string.program_info_upcoming_airing_button))
    }

    /**
     * Lists arrive while the status is Loading and carries data: a non-empty list switches the
     * animator to child 1 and replaces the adapter's events, an empty list shows child 0, and a
     * null list changes nothing. Error codes reported by observeWithError show an error whose
     * reload action calls this method again with the same id.
     */
    private fun loadUpComingAirings(resId: String) {
        scheduleViewModel.value.loadUpcomingAirings(resId).observeWithError(
            viewLifecycleOwner,
            getAppComponent(),
            { resource ->
                when (resource.status) {
                    Status.Loading -> {
                        resource.data?.let {
                            if (it.isNotEmpty()){
                                view?.findViewById<ViewAnimator>(ViewIds.upcoming_airings_animator)
                                    ?.displayedChild = 1
                                val adapter =
                                    requireView().findViewById<RecyclerView>(ViewIds.recyclerview).adapter as UpComingAiringsAdapter
                                adapter.replaceEvents(it)
                            }else{
                                view?.findViewById<ViewAnimator>(ViewIds.upcoming_airings_animator)
                                    ?.displayedChild = 0
                            }

                        }
                        (activity as BaseActivity).onChannelsUpdated()
                    }
                    // Success carries no list handling here; only the activity is told the
                    // channels are unlocked.
                    Status.Success -> (activity as BaseActivity).onChannelsUnlocked()
                    // On Error the activity gets the same onChannelsUpdated call as during
                    // Loading, and the toast is shown only while the fragment still has a context.
                    Status.Error -> {
                        (activity as BaseActivity).onChannelsUpdated()
                        context?.run {
                            safeShowToast(
                                "Error: ${resource.message}"
                            )
                        }
                    }
                    else -> {
                    }
                }
            },
            { errorCode -> (activity as BaseActivity).showError(
                ErrorMessage(errorCode = errorCode, reloadAction = {
                    loadUpComingAirings(resId)
                })
            ) }

        )
    }

    /**
     * Whatever value arrives, only canRecord is recomputed from whether stbCpe is now present, so
     * the record toggle follows a set-top box that loads after the list was built.
     */
    private fun observeProfileUpdates(){
        sharedViewModel.getCpesLoaded().observeOnce(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(res: Boolean?) {
                    val adapter =
                        requireView().findViewById<RecyclerView>(ViewIds.recyclerview).adapter as UpComingAiringsAdapter
                    adapter.canRecord = (
                        sharedViewModel.stbCpe != null
                    )
                }
            })
    }

    /**
     * Any change of the updating flag starts a fresh recording search; the received value itself
     * is ignored.
     */
    private fun observeRefreshState() {
        recordingViewModel.value.getUpdating().observeOnce(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(res: Boolean?) {
                    updateRecordingFlags()
                }
            })
    }

    /**
     * Must run after the view exists, since requireView throws otherwise.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(ViewIds.recyclerview).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(ViewIds.recyclerview).adapter =
            UpComingAiringsAdapter()

        val adapter =
            requireView().findViewById<RecyclerView>(ViewIds.recyclerview).adapter as UpComingAiringsAdapter
        // Initial value; observeProfileUpdates may set it again once CPEs are loaded.
        adapter.canRecord = (
            sharedViewModel.stbCpe != null
        )

        (requireView().findViewById<RecyclerView>(ViewIds.recyclerview).adapter as UpComingAiringsAdapter).listener = (
            object : UpComingAiringsAdapter.AiringActionListener {
                // With notifications disabled the user is only sent to the settings dialog and no
                // request is made. Otherwise a missing active profile or profile id also skips the
                // request, and a missing event id is sent as an empty string.
                override fun onReminderToggled(event: Event, isSet: Boolean) {
                    if (!NotificationManagerCompat.from(context!!).areNotificationsEnabled()){
                        (activity as BaseActivity).showSettingsDialog(
                            getString(R.string.reminder_permission_alert_title),
                            getString(R.string.reminder_permission_alert_message)
                        )
                    }else {
                        reminderViewModel.value.getActiveProfile()?.let {
                            it.id?.let { profileId ->
                                val request =
                                    upComingViewModel.value.addReminder(
                                        profileId,
                                        event.id ?: "",
                                        !isSet
                                    )
                                request.observeWithError(
                                    viewLifecycleOwner,
                                    getAppComponent(),
                                    { resource ->
                                        when (resource.status) {
                                            // The new state !isSet is written to the event and the
                                            // whole list redrawn as soon as the request reports
                                            // Loading, before any Success; Success and Error
                                            // change nothing further.
                                            Status.Loading -> {
                                                event.onReminders = !isSet
                                                (requireView().findViewById<RecyclerView>(ViewIds.recyclerview).adapter as UpComingAiringsAdapter).notifyDataSetChanged()
                                            }
                                            Status.Success -> {
                                            }
                                            Status.Error -> {
                                            }
                                            else -> {
                                            }
                                        }
                                    })
                            }
                        }
                    }
                }

                // isRecorded false opens the scheduling screen and true opens the edit screen;
                // with no active profile the kid flag defaults to false.
                override fun onRecordToggled(isRecorded: Boolean, additionalData: Card) {
                    val isKid = reminderViewModel.value.getActiveProfile()?.isKid ?: false
                    if (isRecorded.not()) {
                        openScheduleRecording(additionalData, isKid)
                    } else {
                        openEditRecording(additionalData, isKid)
                    }
                }
            })

        // Loading starts only when the arguments hold a non-null RES_ID.
        arguments?.let {
            val resId = it.getString("RES_ID")
            resId?.let { resId ->
                loadUpComingAirings(resId)
            }

        }

    }

    /**
     * Without stbCpe no search runs and the flags stay as they are; otherwise the search uses that
     * device's id, sorted by start time.
     */
    private fun updateRecordingFlags() {
        val profile = sharedViewModel.stbCpe
        if (profile != null) {
            recordingViewModel.value.searchRecordings(
                profile.id,
                SortOrder.StartTime,
                false
            ).observeWithError(
                viewLifecycleOwner,
                getAppComponent(),
                { resource ->
                    when (resource.status) {
                        Status.Loading -> {
                            // Each recording contributes the id of its first event, or null when
                            // it has none.
                            val list = resource.data?.map {
                                it.events?.firstOrNull()?.id
                            }
                            val events: List<Event> =
                                (requireView().findViewById<RecyclerView>(ViewIds.recyclerview).adapter as UpComingAiringsAdapter).events
                            events.forEachIndexed { index, event ->
                                if ((list?.contains(event.id) == true && event.isRecorded == false) || event.isRecorded == true) {
                                    event.isRecorded = list?.contains(event.id) == true
                                    (requireView().findViewById<RecyclerView>(ViewIds.recyclerview).adapter as UpComingAiringsAdapter).notifyItemChanged(
                                        index
                                    )
                                }
                            }
                        }
                        Status.Success -> {
                        }
                        // Errors only toast; the events keep their current flags.
                        Status.Error -> {
                            context?.run {
                                safeShowToast(
                                    "Error: ${resource.message}"
                                )
                            }
                        }
                        else -> {
                        }
                    }
                }

            )
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.up_coming_airings_layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue("")
    }

    override fun close() {
        onDismissed()
    }

    /**
     * Dismissal is handed to the activity's back handling, which close also reaches through this
     * method.
     */
    override fun onDismissed() {
        (activity as BaseActivity).onBackPressed()
    }

    /**
     * Called when the airing is not yet recorded; the two middle parameters are passed as null.
     */
    fun openScheduleRecording(
        additionalData: Card,
        isKid: Boolean
    ) {
        ScheduleRecordingActivity.start(
            activity as BaseActivity,
            additionalData, null, null, isKid
        )
    }

    /**
     * Called when the airing is already recorded, passing the card and kid flag straight through.
     */
    fun openEditRecording(
        additionalData: Card,
        isKid: Boolean
    ) {
        EditRecordingActivity.launch(
            activity as BaseActivity,
            additionalData, isKid
        )
    }

    /**
     * Order matters: the adapter must exist before the observers and the load that cast it are
     * registered, and recording-conflict observation is handed to the host activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRecyclerView()
        observeRefreshState()
        observeProfileUpdates()
        (activity as BaseActivity).observeRecordingConflicts()
    }
}
