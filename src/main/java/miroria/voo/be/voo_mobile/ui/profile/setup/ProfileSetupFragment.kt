/*
 * Drives the profile creation and edit screens that share one base fragment. Each time the
 * fragment starts, the subclass binds its views and the close and back buttons are shown or hidden
 * from the current step and the profile activity's state. A continue click sends a create request
 * through the profile view model, and each result it emits picks the next step for the navigator
 * taken from the host activity in onAttach. Edit screens observe an update request instead and
 * close themselves once the profile comes back.
 */
package miroria.voo.be.voo_mobile.ui.profile.setup

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations
import miroria.voo.be.voo_mobile.R
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.ui.profile.CreateProfileNavigator
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel
import miroria.voo.be.voo_mobile.widget.VooButton

abstract class ProfileSetupFragment : SettingsBaseFragment() {
    val profileViewModel: ProfileViewModel by viewModels { viewModelFactory }
    /**
     * Assigned only in onAttach when the host activity implements CreateProfileNavigator;
     * otherwise it stays uninitialized and any use throws UninitializedPropertyAccessException.
     */
    protected lateinit var createProfileNavigator: CreateProfileNavigator

    open fun findViewFromId(viewId: Int): View? = findCachedViewById(viewId)

    /**
     * Searches the current view tree on every call, so it returns null before the view exists or
     * after it is destroyed.
     */
    open fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * Empty hook for subclasses, called from onDestroyView.
     */
    open fun clearFindViewByIdCache() {}

    abstract fun initViews()

    /**
     * Makes the continue button start the profile creation. Once clicked, further
     * clicks are ignored and the button shows its loading state.
     */
    open fun setupContinueButton(
        state: ProfileState? = profileActivity?.viewModel?.state,
        isEdit: Boolean = false,
    ) {
        (findViewFromId(R.id.continue_button) as VooButton).setOnClickListener {
            (findViewFromId(R.id.continue_button) as VooButton).setOnClickListener { }
            (findViewFromId(R.id.continue_button) as VooButton).showLoading()
            // Clearing the listener blocks repeat submits; the Error branch of proceedToNextStep
            // calls setupContinueButton again to re-enable it.
            proceedToNextStep()
        }
    }

    /**
     * Updates the navigation buttons state (visibility and click handling)
     */
    private fun updateNavigationButtons() {
        // Both values come from the host activity and are null when the host is not a
        // ProfileActivity, which hides both buttons.
        val step = profileActivity?.step
        val state = profileActivity?.viewModel?.state

        // For first time user experience, make sure navigation buttons are disabled
        if (state == ProfileState.FTU_STATE) {
            // This changes the shared step object itself, so later reads of the step also see
            // false.
            step?.canBeClose = false
            step?.canBeBack = false
        }

        // Update close button
        if (step?.canBeClose == true && !DeviceUtils.isTv()) {
            (findViewFromId(R.id.exit_button) as ImageView?)?.let {
                // Reached only when the step allows closing and the device is not a TV; on TV both
                // buttons are always hidden.
                ViewAnimations.show(it)
            }
            (findViewFromId(R.id.exit_button) as ImageView?)?.setOnClickListener {
                createProfileNavigator.onFlowFinished()
            }
        } else {
            (findViewFromId(R.id.exit_button) as ImageView?)?.let {
                ViewAnimations.hide(it)
            }
        }

        // Update back button
        if (step?.canBeBack == true && !DeviceUtils.isTv()) {
            (findViewFromId(R.id.back_button) as ImageView?)?.let {
                ViewAnimations.show(it)
            }
            (findViewFromId(R.id.back_button) as ImageView?)?.setOnClickListener {
                createProfileNavigator.goBack()
            }
        } else {
            (findViewFromId(R.id.back_button) as ImageView?)?.let {
                ViewAnimations.hide(it)
            }
        }
    }

    /**
     * Null when the fragment is detached or hosted by another activity; every use goes through
     * safe calls.
     */
    val profileActivity : ProfileActivity?
        get() = activity as? ProfileActivity

    override fun onStart() {
        super.onStart()

        // Views are bound before the buttons are updated, and both run on every onStart, so
        // listeners are attached again after the screen returns to the foreground.
        initViews()
        updateNavigationButtons()
    }

    protected fun proceedToNextStep() {
        val profileActivity = this.profileActivity
        // Read once before the request, so routing and any retry use the state from the moment of
        // the click.
        val currentState = profileActivity?.viewModel?.state

        val profileState = profileActivity?.viewModel?.state
        if (profileState == ProfileState.FTU_STATE) {
            // In the first-time flow the created profile is always marked as not a kid.
            profileViewModel.getProfileRequestBuilder().isKid(false)
        }
        val profileResult = profileViewModel.createProfile()
        // Observed with the view lifecycle owner, so callbacks stop once the view is destroyed.
        profileResult.observeWithError(viewLifecycleOwner, getAppComponent(), { result ->
            if (result.status == Status.Loading) {
                val profile = result.data
                if (profile != null) {
                    // For example, tab index 2 becomes 3 before the next step is chosen.
                    profileViewModel.setTabIndex(profileViewModel.getTabIndex() + 1)

                    val context = context
                    // A missing context also falls to the else branch, taking the large-screen
                    // route.
                    if (context != null && !DeviceUtils.isLargeScreen(context)) {
                        profileViewModel.activateProfile(profile)

                        // Validated, first-time and switch states go on to the validation step;
                        // any other state ends the flow.
                        when (currentState) {
                            ProfileState.PROFILE_CREATION_VALIDATED_STATE,
                            ProfileState.FTU_STATE,
                            ProfileState.SWITCH_PROFILE_STATE -> {
                                createProfileNavigator.navigateToStep(
                                    ProfileStep(
                                        StepType.CREATION_VALIDATION_STEP,
                                        false,
                                        false
                                    )
                                )
                            }

                            else -> {
                                (activity as ProfileActivity).onFlowFinished()
                            }
                        }

                    } else {
                        // The search query is set to the new profile id before it is activated.
                        profileViewModel.setSearchQuery(profile.id)
                        profileViewModel.activateProfile(profile)
                        // The third ProfileStep argument is true only on TV.
                        createProfileNavigator.navigateToStep(
                            ProfileStep(StepType.SWITCH_PROFILE_STEP, false, DeviceUtils.isTv())
                        )
                    }
                } else {
                    val ctx = context
                    if (ctx != null) {
                        // A result without profile data only shows a toast and leaves the button
                        // loading.
                        ctx.safeShowToast("Error")
                    }
                }
            } else if (result.status == Status.Error) {
                (findViewFromId(R.id.continue_button) as VooButton?)?.showButton()
                // Restores the button and reattaches the click handler with the state captured at
                // the click, so a retry follows the same routing.
                setupContinueButton(currentState)
            } else if (result.status == Status.Success) {
                // do nothing
            }
        })
    }

    /**
     * Observes the profile update in edit mode. On success the updated profile is
     * stored and the screen is closed; otherwise an error toast is shown.
     */
    protected fun observeProfileUpdates() {
        val updateResult = profileViewModel.updateProfile()
        updateResult.observeWithError(
            viewLifecycleOwner,
            getAppComponent()
        , { result ->
            if (result.status == Status.Loading) {
                result.data?.let { profile ->
                    if (profileViewModel.isActiveProfile(profile)) {
                        // Only the active profile is stored again; the edited profile is selected
                        // either way.
                        profileViewModel.storeProfile(profile)
                    }
                    profileViewModel.setSelectedProfile(profile)
                    // Closes the edit screen through the activity's back handling.
                    activity?.onBackPressed()
                } ?: context?.safeShowToast("Error")
            } else if (result.status == Status.Error) {

            } else if (result.status == Status.Success) {
                // do nothing
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = activity
        // Runs before the view exists, so the navigator is ready before onStart binds the buttons.
        if (activity is CreateProfileNavigator) {
            createProfileNavigator = activity
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }
}
