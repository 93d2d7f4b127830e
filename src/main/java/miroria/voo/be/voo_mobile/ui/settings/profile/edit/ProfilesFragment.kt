/*
 * Shows the edit settings for one profile in a RecyclerView and keeps which actions are enabled in
 * step with the loaded profiles. onViewCreated builds the adapter, observes the view model's item
 * list, and routes the chosen action's item id through setPendingFocusIndex. onResume calls
 * onFirstEvent, which observes the profiles request; on Loading it sets the title and calls
 * applyProfileItems to update the delete and kid items. Both refresh paths then move focus to the
 * item whose id is in pendingFocusIndex, or to the list when it is 0.
 */
package miroria.voo.be.voo_mobile.ui.settings.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.more_fragment_layout.*
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.viewmodel.EditProfileViewModel

class ProfilesFragment : BaseProfileEditFragment() {
    /**
     * Scoped to this fragment's ViewModelStore and built on first access with viewModelFactory as
     * the factory.
     */
    val viewModel: EditProfileViewModel by ViewModelLazy(EditProfileViewModel::class, FragmentViewModelStoreSupplier(this)) {
        viewModelFactory
    }

    // Item id of the last selected action, used to restore focus after the list is refreshed
    var pendingFocusIndex = 0
        /**
         * Only setPendingFocusIndex writes it. It holds a string resource id, not an adapter
         * position, so 0 means no action has been chosen.
         */
        private set
    private lateinit var listAdapter : SettingsListAdapter

    companion object {
        fun create() = ProfilesFragment()
    }

    /**
     * Changes the flags of the existing items in viewModel.items in place and then tells the
     * adapter to rebind. It does not build a new list.
     */
    private fun applyProfileItems(profiles: List<Profile>) {
        val selectedProfile = profileViewModel.getSelectedProfile()
        viewModel.items.map {
            when (it.viewType) {
                R.string.edit_profile_delete_profile_button -> {
                    val activeProfile = profileViewModel.getActiveProfile()
                    val isSelectedProfileKid = selectedProfile?.isKid ?: false
                    // Elvis binds tighter than ==, so this reads (activeProfile?.isKid ?: true) ==
                    // false. With an adult active profile and two adult profiles it is enabled.
                    // With no active profile it is always disabled.
                    val isEnabled = activeProfile?.isKid ?: true == false &&
                            (countAdultProfiles(profiles) > 1 ||
                                    isSelectedProfileKid)
                    it.isEnabled = isEnabled
                }
                R.string.edit_profile_is_kid_label -> {
                    // Enabled only if another regular profile exists or the selected profile is a
                    // kid; otherwise the switch is disabled.
                    it.isEnabled = profileViewModel.countRegularProfiles(profiles) > 1 || selectedProfile?.isKid == true
                    (it as MultiChoiceItem).isMultiSelect = selectedProfile?.isKid == true
                }
                else -> {

                }
            }
        }

        // When an action is pending, only positions 1 onward are rebound. For example, 5 items
        // notify a range of 4 starting at 1. The focus lookup is posted so it runs after the rows
        // are laid out.
        if(pendingFocusIndex > 0) {
            listAdapter.notifyItemRangeChanged(1, listAdapter.itemCount-1)
            recycler_view.post {
                // If the id has no mapped position, or that row has no view holder yet, focus
                // stays where it is.
                val position = SettingsListAdapter.getPositionsById()[pendingFocusIndex]
                if (position != null) {
                    recycler_view.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()

                }
            }
        }
        else {
            // With no pending action, every row is rebound and focus goes to the list itself.
            listAdapter.notifyDataSetChanged()
            recycler_view.requestFocus()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the enabled flags follow the current profile list.
        onFirstEvent()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Each message is the string id of a chosen item. setPendingFocusIndex stores it and
        // starts the matching action.
        viewModel.messages.observeOnce(viewLifecycleOwner, Observer {
            setPendingFocusIndex(it)
        })

    }

    override fun onFirstEvent() {
        // The loading flag is set only when the selected profile is also the active one. The !!
        // follows a null check on the same getter.
        if(profileViewModel.getSelectedProfile()!= null && profileViewModel.isActiveProfile(profileViewModel.getSelectedProfile()!!)){
            profileViewModel.loadingEvent.value = true
        }
        // Only Loading carries the data that drives the title and items. Success calls
        // onChannelsUnlocked, and Error does nothing here.
        profileViewModel.getProfiles().observeWithError(viewLifecycleOwner, appComponent, {
            when (it.status) {
                Status.Loading -> {
                    (activity as BaseActivity).onChannelsUpdated()
                    it?.data?.apply {
                        profileViewModel.getSelectedProfile()?.apply {
                            context?.apply {
                                setTitle(
                                    getFormattedName(this).toString(),
                                    activity as FragmentActivity,
                                    R.drawable.ic_profiles_light_grey
                                )
                            }
                        }
                        applyProfileItems(this)
                    }
                }

                Status.Error -> {

                }
                Status.Success -> {
                    (activity as BaseActivity).onChannelsUnlocked()
                }
            }
        })

    }

    /**
     * Ids other than the three action ids are stored but start nothing. Any non-zero value still
     * changes how the list refreshes focus.
     */
    open fun setPendingFocusIndex(focusIndex: Int) {
        pendingFocusIndex = focusIndex
        when (focusIndex) {
            R.string.edit_profile_edit_profile_button -> openProfileEdition()
            R.string.edit_profile_delete_profile_button -> showDeleteDialog()
            R.string.edit_profile_is_kid_label -> onKidSwitchClicked()
        }
    }



    private fun setupRecyclerView() {

        listAdapter =  SettingsListAdapter()

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = listAdapter

        // A null list is ignored. Otherwise the adapter gets the whole list, and focus is restored
        // as in applyProfileItems.
        viewModel.itemsLive.observe(viewLifecycleOwner, Observer<List<SettingsItem>> {
            if (it != null)
            {
                listAdapter.submitItems(it)

                if(pendingFocusIndex > 0) {
                    recycler_view.post {
                        val position = SettingsListAdapter.getPositionsById()[pendingFocusIndex]
                        if (position != null) {
                            recycler_view.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()

                        }
                    }
                }
                else {
                    recycler_view.requestFocus()
                }
            }
        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
