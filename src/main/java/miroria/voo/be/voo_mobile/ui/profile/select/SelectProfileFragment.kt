/*
 * Lets the user pick among the non-master profiles, or start adding a new one, inside the profile
 * activity. The layout is built in onActivityCreated, and the adapter is created there before
 * onStart registers its listener and the kid-switch observer. The profile list LiveData fills the
 * adapter on phone, tablet and TV with a different layout manager for each. On TV it also chooses
 * which tile gets focus. A kid-switch event refreshes profile data, tells the shared view models
 * about the change and may end the flow through the activity, which onAttach requires to be a
 * CreateProfileNavigator.
 */
package miroria.voo.be.voo_mobile.ui.profile.select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import be.talrovex.control.mobile.widget.tv.TvRecyclerView
import be.vootvplus.app.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ProfileChangeRequest
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.profile.CreateProfileNavigator
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.profile.adapter.ProfileAdapter as ProfileListAdapter
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel
import miroria.voo.be.voo_mobile.widget.VooButton

class SelectProfileFragment : BaseFragment() {
    val viewModel: ProfileViewModel by viewModels<ProfileViewModel> { viewModelFactory }
    private lateinit var createProfileNavigator: CreateProfileNavigator
    /**
     * Nulled in onDestroyView so that the adapter does not outlive its view.
     */
    private var profileAdapter: ProfileListAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.select_profile_layout, container, false)
    }

    override fun onDestroyView() {
        profileAdapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (activity as? ProfileActivity)?.updateStep(ProfileStep(StepType.SWITCH_PROFILE_STEP, DeviceUtils.isTv() && viewModel.getActiveProfile() != null, true))
    }

    override fun onStart() {
        super.onStart()
        observeViewModel()
    }

    override fun onStop() {
        // Removes the kid-switch observer on every stop, because onStart adds it again on each
        // start; this keeps observers from stacking up.
        onViewDestroyed()
        super.onStop()
    }

    override fun onViewDestroyed() = viewModel.kidSwitchedEvent.removeObservers(this)

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue("")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter must exist before onStart calls setListener, or that call is skipped through
        // the null-safe operator.
        setupProfileList()
        setupExitButton()

        requireView().findViewById<VooButton>(ViewIds.add_profile_button)?.setOnClickListener {
            createProfileNavigator.navigateToStep(ProfileStep(StepType.KID_SELECTION_STEP, DeviceUtils.isTv(), true))
        }
    }

    private fun setupExitButton() {
        context?.let {
            // Returns early, so no click listener is attached on devices that hide the exit
            // button.
            if(DeviceUtils.hidesExitButton(it)) return
        }
        requireView().findViewById<ImageView>(ViewIds.exit_button).setOnClickListener {
            createProfileNavigator.goBack()
        }
    }

    private fun setupProfileList() {
        profileAdapter = ProfileListAdapter(viewModel, ProfileState.PROFILE_CREATION_VALIDATED_STATE)

        viewModel.getProfiles().observeWithError(viewLifecycleOwner, getAppComponent(), {
            when (it.status) {
                // Only Loading results that carry data are acted on; Error and Success do nothing
                // here.
                Status.Loading -> if (isAdded) {
                    it.data?.let { data ->
                        // The TV's first-time set-up (done on the phone) loads no master profile, which Home needs.
                        (activity as BaseActivity).userManager.run { if (masterProfile == null) masterProfile = data.firstOrNull { profile -> profile.isMaster == true } }
                        // Only profiles whose isMaster is exactly false are listed, so a null flag
                        // also leaves a profile out.
                        val filteredData = data.filter { profile -> profile.isMaster == false }
                        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.profile_recycler_view)
                        if (!DeviceUtils.isTv()) {
                            // Tablets get a wrapping flexbox. Phones get a vertical staggered grid
                            // with 2 columns for two or more profiles and 1 column for a single
                            // profile.
                            val layoutManager = if (DeviceUtils.isTablet()) FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP).apply {
                                setJustifyContent(2)
                                setAlignItems(2)
                            } else StaggeredGridLayoutManager(if (filteredData.size > 1) 2 else 1, StaggeredGridLayoutManager.VERTICAL)
                            recyclerView.layoutManager = layoutManager
                        } else {
                            // On TV the list is one horizontal row.
                            val layoutManager = GridLayoutManager(context, 1).apply {
                                setOrientation(RecyclerView.HORIZONTAL)
                                requestLayout()
                            }
                            recyclerView.layoutManager = layoutManager
                        }
                        recyclerView.adapter = profileAdapter
                        (recyclerView.adapter as ProfileListAdapter).setProfiles(filteredData)
                        viewModel.setTabIndex(filteredData.size)

                        // From 10 profiles on, the add button is hidden and the limit message is
                        // shown.
                        if (filteredData.size >= 10) {
                            val tv: TextView = requireView().findViewById(ViewIds.too_many_account_message)
                            tv.visibility = View.VISIBLE

                            val addProfileButton : VooButton? = requireView().findViewById(ViewIds.add_profile_button)
                            addProfileButton?.visibility = View.GONE
                        }
                        if(DeviceUtils.isTv()) {
                            // The TV add tile appears only below 10 profiles and when the active
                            // profile is not a kid.
                            profileAdapter?.showAddButton = filteredData.size < 10 && viewModel.getActiveProfile()?.isKid != true
                            val searchProfile = viewModel.getSearchQuery()
                            // Focus goes first to the searched profile, whose id is then cleared
                            // so it applies only once, next to the active user's tile, and
                            // otherwise to the first tile.
                            if(searchProfile != null) {
                                val index = filteredData.indexOfFirst { profile -> profile.id == searchProfile }
                                requireView().findViewById<TvRecyclerView>(ViewIds.profile_recycler_view).selectPosition(index, true)
                                viewModel.setSearchQuery(null)
                            } else if(viewModel.getActiveProfile() != null) {
                                val index = filteredData.indexOfFirst { profile -> profile.id == viewModel.getActiveUserId() }
                                requireView().findViewById<TvRecyclerView>(ViewIds.profile_recycler_view).selectPosition(index, true)
                            } else {
                                requireView().findViewById<TvRecyclerView>(ViewIds.profile_recycler_view).selectPosition(0, true)
                            }
                        }
                    }
                }

                Status.Error -> { }
                Status.Success -> { }
            }
        })
        requireView().findViewById<RecyclerView>(ViewIds.profile_recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val gradient = requireView().findViewById<View>(ViewIds.scroll_gradient)
                // The gradient is shown only when the list has scrolled more than 1 pixel
                // vertically.
                gradient?.visibility = if(recyclerView.computeVerticalScrollOffset() > 1) View.VISIBLE else View.GONE
            }
        })
    }

    private fun observeViewModel() {
        // Observes with the fragment as owner, not viewLifecycleOwner, which is why onStop removes
        // the observer by hand. The flow finishes only when the event value is true.
        viewModel.kidSwitchedEvent.observe(this, Observer<Boolean> {
            viewModel.refreshProfileData()
            (activity as BaseActivity).settingsViewModel.profileChangedEvent.postValue(true)
            (activity as BaseActivity).mainViewModel.changeProfile(ProfileChangeRequest.Builder(viewModel.getActiveUserId(),"").build())
            javaClass.simpleName
            if(it) createProfileNavigator.onFlowFinished()
        })
        profileAdapter?.setListener(object : ProfileListAdapter.ProfileActionListener {
            override fun onProfileFocused(position: Int) {
                // Scrolls smoothly so that a tile focused on TV is brought into view.
                requireView().findViewById<RecyclerView>(ViewIds.profile_recycler_view).let {
                    it.layoutManager?.smoothScrollToPosition(it, null, position)
                }
            }
            override fun onEditProfileClicked(profile: Profile) {}
            override fun onAddProfileClicked() {
                createProfileNavigator.navigateToStep(ProfileStep(StepType.KID_SELECTION_STEP, DeviceUtils.isTv(), true))
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws a ClassCastException if the hosting activity does not implement
        // CreateProfileNavigator.
        createProfileNavigator = activity as CreateProfileNavigator
    }

    companion object {
        fun newInstance() = SelectProfileFragment()
    }

}
