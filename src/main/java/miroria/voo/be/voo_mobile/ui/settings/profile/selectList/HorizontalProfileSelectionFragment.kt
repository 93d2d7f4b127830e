/*
 * Horizontal strip of named profiles with an add-profile shortcut, backed by a ProfileAdapter in
 * the creation-shortcut state. onViewCreated installs the adapter, with this fragment as both its
 * item resources and its listener, plus a horizontal layout manager. observeProfiles then pushes
 * the filtered lists into that adapter. The kid-switch observer is re-registered on every onStart.
 * It refreshes profiles, flags a profile change on the activity's settings view model and asks the
 * main view model to change profile to the active user. Both observers use the fragment as owner,
 * so onViewDestroyed removes them by hand.
 */
package miroria.voo.be.voo_mobile.ui.settings.profile.selectList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ProfileChangeRequest
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.profile.adapter.ProfileItemResources
import miroria.voo.be.voo_mobile.ui.profile.adapter.ProfileAdapter
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

class HorizontalProfileSelectionFragment : BaseFragment(), ProfileItemResources, ProfileAdapter.ProfileActionListener {
    override fun onContentResumed() {
        // Nothing to do
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.more_profile_selection_fragment, container, false)
    }

    /**
     * Scoped through FragmentViewModelStoreSupplier(this) and built by the inherited
     * viewModelFactory on first access.
     */
    val profileViewModel: ProfileViewModel by ViewModelLazy(ProfileViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }


    override fun onStart() {
        super.onStart()
        // The fragment outlives its stop and start cycles. Removing the kid-switch observers first
        // keeps repeated onStart calls from stacking observers on kidSwitchedEvent.
        profileViewModel.kidSwitchedEvent.removeObservers(this)
        observeProfiles()
        profileViewModel.kidSwitchedEvent.observe(this, Observer {
            profileViewModel.getProfiles()

            (activity as? BaseActivity)?.let { baseActivity ->
                baseActivity.settingsViewModel.profileChangedEvent.value = true
                baseActivity.mainViewModel.changeProfile(ProfileChangeRequest.Builder(profileViewModel.getActiveUserId(), "").build())
                javaClass.simpleName
            }
            observeProfiles()
        })
    }

    override fun onViewDestroyed() {
        profileViewModel.kidSwitchedEvent.removeObservers(this)
        profileViewModel.getProfiles().removeObservers(this)
    }

    private fun observeProfiles() {
        // The owner is the fragment, not its view lifecycle. That is why onViewDestroyed removes
        // this observer explicitly.
        profileViewModel.getProfiles().observeWithError(this, appComponent, {
            when(it.status) {
                Status.Loading -> {
                    it.data?.let { profiles ->
                        val nameProfiles = profiles.filter { it.name != null }
                        requireView().findViewById<RecyclerView>(ViewIds.profileSelectionRecyclerView).let { recyclerView ->
                            recyclerView.adapter.let { it as ProfileAdapter}.setProfiles(nameProfiles)
                        }

                        // Scrolls to the item just before the active profile. For example, an
                        // active profile at index 3 of the filtered list scrolls to position 2.
                        view?.findViewById<RecyclerView>(ViewIds.profileSelectionRecyclerView)?.scrollToPosition(nameProfiles.indexOf(profileViewModel.getActiveProfile()) - 1)
                        // The add button is only offered below ten profiles and never from a kid profile
                        requireView().findViewById<RecyclerView>(ViewIds.profileSelectionRecyclerView).let { it.adapter as ProfileAdapter }.showAddButton = nameProfiles.size < 10 && profileViewModel.getActiveProfile()?.isKid != true
                    }
                }
                Status.Success -> {}
                Status.Error -> {}
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(ViewIds.profileSelectionRecyclerView).run {
            // The fragment serves twice: as ProfileItemResources, supplying the layout and title
            // below, and through setListener as the action listener.
            adapter = ProfileAdapter(profileViewModel, ProfileState.PROFILE_CREATION_SHORTCUT_STATE, this@HorizontalProfileSelectionFragment).also {
                it.setListener(this@HorizontalProfileSelectionFragment)
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.profileSelectionRecyclerView).run {
            // Set after the adapter, in a separate block, as a horizontal, non-reversed list.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    /**
     * Item layout handed to ProfileAdapter through ProfileItemResources.
     */
    override val layoutResource: Int
        get() = R.layout.profile_more_selection_item_layout

    /**
     * Title string handed to ProfileAdapter through ProfileItemResources. Its name refers to the
     * new-profile button.
     */
    override val titleResource: Int
        get() = R.string.profile_selector_new_profile_button

    override fun onProfileFocused(position: Int) {
        // Nothing to do
    }

    override fun onEditProfileClicked(profile: Profile) {
        // Nothing to do
    }
    /**
     * The activity must implement Navigator and extend BaseActivity, or the casts throw.
     */
    override fun onAddProfileClicked() {
        (activity as Navigator).openProfile(activity as BaseActivity, ProfileState.PROFILE_CREATION_SHORTCUT_STATE)
    }
}
