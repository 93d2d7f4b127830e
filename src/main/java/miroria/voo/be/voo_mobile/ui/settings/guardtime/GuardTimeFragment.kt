/*
 * Shows a list of guard time options for the start or the end of a recording, chosen by the
 * ITEM_TYPE that newInstance stores under "ARG_TYPE". onCreate reads that type, and onViewCreated
 * then uses it to set the title, build the list and check the option that matches the current
 * profile. When the view model's guardTimeState emits, GuardTimeObserver writes the resolved guard
 * time into the current profile and the request builder, then sends the update. If the update
 * fails, it restores the old value.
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
import app.artwork.util.GuardTime
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.Dismissible
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.ITEM_TYPE
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ArgsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.viewmodel.GuardTimeViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

class GuardTimeFragment : SettingsBaseFragment() {
    private lateinit var listAdapter: SettingsListAdapter
    /**
     * Scoped through FragmentViewModelStoreSupplier on this fragment and built with the inherited
     * viewModelFactory. Both the list and GuardTimeObserver read it.
     */
    private val viewModel by ViewModelLazy(
        GuardTimeViewModel::class,
        FragmentViewModelStoreSupplier(this),
        { viewModelFactory }
    )
    /**
     * Assigned in onCreate, which runs before onViewCreated, so every method that reads it finds
     * it set.
     */
    private lateinit var type: ITEM_TYPE
    /**
     * Uses listAdapter, so it may only be registered after setupList assigns the adapter.
     */
    private val listObserver = Observer<List<SettingsItem>> { items ->
        listAdapter.submitItems(items)
    }

    companion object {
        fun newInstance(type: ITEM_TYPE) = GuardTimeFragment().apply {
            // Stores the type under the key that onCreate reads back. Without this argument, the
            // cast in onCreate throws.
            arguments = Bundle().apply {
                putSerializable("ARG_TYPE", type)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.more_fragment_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle()
        // Must run before updateRadioSelection, which submits to listAdapter.
        setupList()
        observeProfile()
        updateRadioSelection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getSerializable("ARG_TYPE") as ITEM_TYPE
    }

    private fun setupList() {
        listAdapter = SettingsListAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@GuardTimeFragment.context)
            adapter = listAdapter
        }
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed.
        viewModel.itemsLive.observe(viewLifecycleOwner, listObserver)
    }

    private fun setToolbarTitle() {
        // BOX and CHANNEL fall to the else branch and leave the title unchanged.
        when (type) {
            ITEM_TYPE.START_GUARD_TIME -> {
                setTitleResource(R.string.recording_details_start_guard, activity as BaseActivity, R.drawable.ic_record)
            }
            ITEM_TYPE.END_GUARD_TIME -> {
                setTitleResource(R.string.recording_details_end_guard, activity as BaseActivity, R.drawable.ic_record)
            }
            else -> {}
        }
    }

    private fun observeProfile() {
        val userViewModel = (activity as BaseActivity).userViewModel
        // Hands the activity's profile view model to the observer so it can edit the current
        // profile when guardTimeState emits.
        viewModel.guardTimeState.observeOnce(
            viewLifecycleOwner,
            GuardTimeObserver(this, userViewModel)
        )
    }

    private fun updateRadioSelection() {
        val userViewModel = (activity as BaseActivity).userViewModel
        userViewModel.getCurrentProfile()?.let {
            // For END_GUARD_TIME, the key is the label resource of the profile's pvrEndGuardTime.
            // BOX and CHANNEL use 0, which matches only an item whose viewType is 0.
            val selectedRadioBtn = when (type) {
                ITEM_TYPE.START_GUARD_TIME -> it.pvrStartGuardTime.labelResId
                ITEM_TYPE.END_GUARD_TIME -> it.pvrEndGuardTime.labelResId
                ITEM_TYPE.BOX, ITEM_TYPE.CHANNEL -> 0
            }

            // Check the option that matches the profile's current guard time
            viewModel.items.forEach { item ->
                (item as ArgsItem).isFlag = item.viewType == selectedRadioBtn
            }
            // Every item must be an ArgsItem, or the cast above throws. The
            // adapter then gets the list after the flags are updated.
            listAdapter.submitItems(viewModel.items)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).requestFocus()
        }
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue("")
    }

    /**
     * Keeps a fragment reference so it can read type, viewModel and viewLifecycleOwner when the
     * state emits.
     */
    class GuardTimeObserver(
        private val fragment: GuardTimeFragment,
        private val userViewModel: ProfileViewModel
    ) : Observer<Boolean?> {
        /**
         * The emitted Boolean is not read, so any emission starts a save. Without a current
         * profile, nothing happens.
         */
        override fun onChanged(value: Boolean?) {
            // Declared outside the profile block so the Error branch, which runs later, can
            // restore it.
            var previousGuardTime: GuardTime? = null
            userViewModel.getCurrentProfile()?.let { profile ->

                userViewModel.getProfileRequestBuilder().id = profile.id

                when (fragment.type) {
                    // true resolves the start value and false the end value. The profile object
                    // changes before the request is sent.
                    ITEM_TYPE.START_GUARD_TIME -> fragment.viewModel.resolveGuardTime(true).also {
                        previousGuardTime = profile.pvrStartGuardTime
                        profile.pvrStartGuardTime = it
                        userViewModel.getProfileRequestBuilder().guardTimeStart = it.isoDuration
                    }
                    ITEM_TYPE.END_GUARD_TIME -> fragment.viewModel.resolveGuardTime(false).also {
                        previousGuardTime = profile.pvrEndGuardTime
                        profile.pvrEndGuardTime = it
                        userViewModel.getProfileRequestBuilder().guardTimeEnd = it.isoDuration
                    }
                    else -> {}
                }

                userViewModel.updateProfile().observeWithError(fragment.viewLifecycleOwner, fragment.appComponent, { resource ->
                    when (resource.status) {
                        // A Loading emission that carries data closes the screen, which requires
                        // the hosting activity to implement Dismissible.
                        Status.Loading -> {
                            if (resource.data != null) {
                                with(fragment.activity as Dismissible) {
                                    onDismissed()
                                }
                            } else {
                                fragment.context?.safeShowToast("Error")
                            }
                        }

                        Status.Error -> {
                            fragment.context?.safeShowToast("Error")

                            // Restore the guard time the profile had before the failed update
                            previousGuardTime?.let {
                                when (fragment.type) {
                                    ITEM_TYPE.START_GUARD_TIME -> profile.pvrStartGuardTime = it
                                    ITEM_TYPE.END_GUARD_TIME -> profile.pvrEndGuardTime = it
                                    else -> {}
                                }
                            }
                        }
                        // Success does nothing here. The screen closes on a Loading emission that
                        // carries data.
                        Status.Success -> {}
                    }
                })
            }
        }
    }
}
