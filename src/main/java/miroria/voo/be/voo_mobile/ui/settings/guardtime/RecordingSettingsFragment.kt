/*
 * Builds a settings list of recording guard-time rows for the selected profile and sends taps on
 * those rows to a guard-time picker screen. When the profiles resource reports Loading, setUpList
 * makes a new adapter. It fills the start and end guard rows from the selected profile through
 * applyGuardTimes, then observes the view model's item list. Messages observed through observeOnce
 * go to onGuardTimeSelected, which stores the chosen row id and opens the picker. After each
 * rebuild, that stored id is turned back into an adapter position so focus returns to the row;
 * with no stored id, the list itself takes focus.
 */
package miroria.voo.be.voo_mobile.ui.settings.guardtime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppScreen
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.ITEM_TYPE
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.viewmodel.RecordingGuardViewModel

/**
 * Settings screen listing the default recording guard times of the selected profile.
 */
class RecordingSettingsFragment : SettingsBaseFragment() {
    /**
     * A new instance is made on each setUpList call; applyGuardTimes and the itemsLive observer
     * both use it, so the order inside setUpList keeps it set before either runs.
     */
    private lateinit var listAdapter: SettingsListAdapter

    companion object {
        fun newInstance(): RecordingSettingsFragment {
            return RecordingSettingsFragment()
        }
    }

    /**
     * Holds the string resource id of the last chosen row, or 0 when none; because resource ids
     * are positive, any value above 0 makes a rebuild focus that row.
     */
    var selectedGuardTime: Int = 0
        private set

    /**
     * Scoped to this fragment's view model store through FragmentViewModelStoreSupplier and built
     * from the inherited viewModelFactory on first access.
     */
    private val viewModel: RecordingGuardViewModel by ViewModelLazy(
        RecordingGuardViewModel::class,
        FragmentViewModelStoreSupplier(this)
    ) { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }

    /**
     * Each time the content resumes, publishes a section link for the recording settings screen to
     * the activity's main view model.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(
            DeepLinkParser.buildSectionLink(
                context,
                AppScreen.RECORDING_SETTINGS_OPTIONS
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).userViewModel.getProfiles()
        // Each emitted id is handled as a row selection, which may open a picker.
        viewModel.messages.observeOnce(viewLifecycleOwner, Observer {
            onGuardTimeSelected(it)
        })

        setTitleResource(
            R.string.settings_recording_defaults_title,
            activity as BaseActivity,
            R.drawable.ic_record
        )

        //observe load status
        (activity as BaseActivity).userViewModel.getProfiles().observeWithError(
            viewLifecycleOwner, appComponent,
        { resource: Resource<List<Profile>> ->
            when (resource.status) {
                // The list is built while profiles report Loading; Success only calls
                // onChannelsUnlocked and Error does nothing.
                Status.Loading -> {
                    (activity as BaseActivity).onChannelsUpdated()
                    setUpList()
                }

                Status.Error -> {}

                Status.Success -> (activity as BaseActivity).onChannelsUnlocked()
            }
        })
    }

    /**
     * The hosting activity must implement Navigator, or this cast throws.
     */
    private fun openGuardTimeScreen(type: ITEM_TYPE) {
        (activity as Navigator).openRecordingItem(type)
    }

    /**
     * Ids other than the two guard title strings are stored but open nothing; for example,
     * R.string.recording_details_end_guard is stored and opens the END_GUARD_TIME picker.
     */
    fun onGuardTimeSelected(guardTime: Int) {
        //remember the selected guard time so its row gets the focus again when the list is rebuilt
        selectedGuardTime = guardTime
        when (guardTime) {
            R.string.recording_details_start_guard -> openGuardTimeScreen(ITEM_TYPE.START_GUARD_TIME)
            R.string.recording_details_end_guard -> openGuardTimeScreen(ITEM_TYPE.END_GUARD_TIME)
        }
    }

    private fun setUpList() {
        listAdapter = SettingsListAdapter()
        // Both lookups return the same recycler view, which gets its layout manager before its
        // adapter.
        val recyclerView: RecyclerView = requireView().findViewById(ViewIds.recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        val recyclerView2: RecyclerView = requireView().findViewById(ViewIds.recycler_view)
        recyclerView2.setAdapter(listAdapter)

        // With no selected profile, the rows keep their default text and only the item observer is
        // attached.
        val selectedProfile = (activity as BaseActivity).userViewModel
            .getSelectedProfile()
        if (selectedProfile != null) {
            applyGuardTimes(selectedProfile)
        }

        viewModel.itemsLive.observe(viewLifecycleOwner, Observer<List<SettingsItem>> { items ->
            if (items != null) {
                listAdapter.submitItems(items)
                // Focus is restored inside post so it runs after the recycler view has laid out
                // the submitted items, when view holders for visible positions exist.
                if (selectedGuardTime > 0) {
                    requireView().findViewById<RecyclerView>(ViewIds.recycler_view).post {
                        // Maps the stored string id to an adapter position; an id missing from the
                        // map gives null, and then no row is focused.
                        val position: Int? =
                            SettingsListAdapter.getPositionsById()
                                .get(selectedGuardTime)
                        if (position != null) {
                            val viewHolder: RecyclerView.ViewHolder? =
                                requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
                                    .findViewHolderForAdapterPosition(position)
                            // The view holder is null when that position has no bound view, and
                            // focus is then left unchanged.
                            viewHolder?.itemView?.requestFocus()
                        }
                    }
                } else {
                    requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
                        .requestFocus()
                }
            }
        })
    }

    private fun applyGuardTimes(selectedProfile: Profile) {
        // Rows are matched by viewType against the two guard title ids, and each profile guard
        // value gives the row text through its labelResId.
        for (settingsItem in viewModel.items) {
            // A row's view type is its title string id. Rows matching either guard id must be an
            // ActionRow, or the cast throws; all other rows are left as they
            // are.
            when (settingsItem.viewType) {
                R.string.recording_details_end_guard -> (settingsItem as ActionRow).text =
                    getString(
                        selectedProfile.pvrEndGuardTime.labelResId
                    )

                R.string.recording_details_start_guard -> (settingsItem as ActionRow).text =
                    getString(selectedProfile.pvrStartGuardTime.labelResId)
            }
        }
        // A full refresh redraws every row, since the loop does not track which positions changed.
        listAdapter.notifyDataSetChanged()
        // This follows the same focus rule as setUpList: a stored id above 0 focuses that row
        // after layout, and otherwise the list takes focus.
        if (selectedGuardTime > 0) {
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view).post {
                val position: Int? =
                    SettingsListAdapter.getPositionsById()
                        .get(selectedGuardTime)
                if (position != null) {
                    val viewHolder: RecyclerView.ViewHolder? =
                        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
                            .findViewHolderForAdapterPosition(position)
                    viewHolder?.itemView?.requestFocus()
                }
            }
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view).requestFocus()
        }
    }
}
