/*
 * Recordings settings screen that lists entries through a SettingsListAdapter fed by
 * RecordingsViewModel.itemsLive. On each resume it searches the current set-top box's recordings
 * and records whether any are overbooked. That conflict flag is stored on the host BaseActivity
 * and read back when items arrive, to set the toggle on the scheduled entry. Deep links and the
 * view model's first message become host navigation through navigateToSection. Profiles that are
 * not kid profiles also get a manual recording button.
 */
package miroria.voo.be.voo_mobile.ui.recordings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppScreen
import app.recording.model.Recording
import be.vootvplus.app.R
import app.view.animation.ViewAnimations
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.home.HomeNavigator
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ToggleItem
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel.ToolbarType
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel
import miroria.voo.be.voo_mobile.viewmodel.RecordingsViewModel
import miroria.voo.be.voo_mobile.viewmodel.SortOrder
import miroria.voo.be.voo_mobile.widget.VooButton

class RecordingsFragment : BaseFragment() {

    /**
     * Both view models are scoped to this fragment and built by the shared viewModelFactory.
     */
    private val recordingsViewModel by viewModels<RecordingsViewModel> {
        viewModelFactory
    }

    private val profileViewModel by viewModels<ProfileViewModel> {
        viewModelFactory
    }

    /**
     * Recreated by initRecyclerView and cleared in onDestroyView so it does not outlive the view.
     */
    private var adapter : SettingsListAdapter? = null

    companion object {
        private const val ARG_DEEP_LINK = "ARG_DEEP_LINK"

        /**
         * The deep link may be null, in which case onCreate skips deep-link handling.
         */
        fun newInstance(deepLink: Destination?): RecordingsFragment {
            val fragment = RecordingsFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DEEP_LINK, deepLink)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    /**
     * Runs once the view exists, since both steps use requireView or viewLifecycleOwner. Both
     * repeat on every resume, each time building a fresh adapter.
     */
    override fun onResume() {
        super.onResume()
        observeRecordings()
        initRecyclerView()
    }

    /**
     * Publishes the recording settings section link to the main view model whenever content
     * resumes.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(DeepLinkParser.buildSectionLink(context, AppScreen.RECORDING_SETTINGS))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only the first message is handled; it is a string resource id passed to
        // navigateToSection.
        recordingsViewModel.messages.observeOnce(viewLifecycleOwner, Observer {
            navigateToSection(it)
        })
        setupToolbarTitle()
        setupRecordButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deepLink: Destination? = arguments?.getParcelable(ARG_DEEP_LINK)
        // A saved state means the fragment is being recreated, so the deep link is handled only on
        // first creation and not replayed afterwards.
        if (deepLink != null && savedInstanceState == null) {
            handleDeepLink(deepLink)
        }
    }

    private fun setupRecordButton() {

        // A missing profile or a null isKid both count as not a kid profile.
        val isKidProfile = profileViewModel.getActiveProfile()?.run {
            isKid == true
        } ?: false

        // Kid profiles never see the button, since it is only faded in here.
        if (!isKidProfile) {
            view?.findViewById<VooButton>(ViewIds.button)?.let {
                ViewAnimations.fadeIn(it)
            }

            view?.findViewById<VooButton>(ViewIds.button)?.apply {
                setButtonText(getString(R.string.recordings_manual_recording_button))
            }

            view?.findViewById<VooButton>(ViewIds.button)?.let {
                // The manual recording button leads to the contact screen, which requires the host
                // to implement HomeNavigator.
                it.setOnClickListener {
                    (activity as HomeNavigator).openContactUs(activity as BaseActivity)
                }
            }
        }
    }

    /**
     * Maps a section string resource id to a host action: recorded refreshes the screen, scheduled
     * dismisses a dialog and options opens help. Any other id does nothing.
     */
    fun navigateToSection(section : Int) {
        when(section) {
            R.string.recordings_recorded -> {
                (activity as HomeNavigator)?.refreshScreen()
            }
            R.string.recordings_scheduled -> {
                (activity as HomeNavigator)?.dismissDialog()
            }
            R.string.recordings_options -> {
                (activity as HomeNavigator)?.openHelp()
            }
        }
    }

    /**
     * Sends each of the three recording-settings destinations to its section and ignores all other
     * destinations.
     */
    private fun handleDeepLink(deepLink: Destination) {
        when (deepLink) {
            is Destination.RecordingSettingsRecorded -> {
                navigateToSection(R.string.recordings_recorded)
            }
            is Destination.RecordingSettingsPlanned -> {
                navigateToSection(R.string.recordings_scheduled)
            }
            is Destination.RecordingSettingsOptions -> {
                navigateToSection(R.string.recordings_options)
            }
            else -> Unit
        }
    }

    private fun initRecyclerView() {

        // Each call builds a new adapter, which is filled again when itemsLive delivers its
        // current value to the new observer.
        adapter = SettingsListAdapter()

        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@RecordingsFragment.context)
        }

        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            adapter = this@RecordingsFragment.adapter
        }

        // Before each submit, the entry whose viewType is the scheduled section is toggled exactly
        // when the host's hasRecordingConflicts is true. That entry must be a ToggleItem.
        recordingsViewModel.itemsLive.observe(viewLifecycleOwner, Observer { data ->
            data?.let {
                data.map { toggleItem ->
                    if (toggleItem.viewType == R.string.recordings_scheduled) {
                        (toggleItem as ToggleItem).isToggled =
                            (activity as BaseActivity).hasRecordingConflicts()

                    }
                }
                adapter?.submitItems(data)
            }
        })
    }

    private fun observeRecordings() {
        // Nothing is searched while no set-top box is known.
        sharedViewModel.stbCpe?.run {

            // Searches that box's recordings, sorted by start time.
            val recordingsResource = recordingsViewModel.searchRecordings(this.id, SortOrder.StartTime, false)

            // Errors are shown through the host with a reload action that runs observeRecordings
            // again.
            recordingsResource.observeWithError(
                owner = viewLifecycleOwner,
                errorReporter = appComponent,
                observe = { resource ->
                    when(resource.status) {
                        // Only loading updates carrying a non-empty list are used: they become the
                        // view model's recordings, refresh the conflict flag and rebuild the list.
                        // An empty list keeps the previous recordings, and no other status changes
                        // anything here.
                        Status.Loading -> {
                            resource.data?.run {
                                if (this.isNotEmpty()) {
                                    recordingsViewModel.recordings = this
                                    updateRecordingsList(this)
                                    initRecyclerView()
                                }
                            }
                        }

                        else -> Unit
                    }
                },
                onError = { errorMessage ->
                    (activity as BaseActivity).showError(
                        ErrorMessage(errorCode = errorMessage,
                            reloadAction = { observeRecordings() }
                        )
                    )
                }
            )
        }
    }

    private fun setupToolbarTitle() {
        pageViewModel.setToolbarType(ToolbarType.LEVEL_2)
        pageViewModel.setTitle(getString(R.string.recordings_title))
        pageViewModel.showSnackbar(null, {}, 8)
    }

    private fun updateRecordingsList(list: List<Recording>) {
        // Only recordings whose overbooked is exactly true count, so null means no conflict.
        // Example: three recordings marked true, false and null give one conflict, and true is
        // saved on the host.
        val conflicts = list.filter { it.overbooked == true }
        (activity as BaseActivity).saveRecordingConflicts(conflicts.isNotEmpty())
    }
}
