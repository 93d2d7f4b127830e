/*
 * Confirms a newly created profile by showing its card and offering either to continue or to add
 * another profile. After the activity is created, the active profile is bound to the card and both
 * buttons are set up. Continue clears the back stack, ends the flow if the state is
 * PROFILE_CREATION_VALIDATED_STATE, then goes to the switch-profile step. Add-profile clears the
 * back stack and the current profile and restarts at kid selection.
 */
package miroria.voo.be.voo_mobile.ui.profile.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.device.DeviceUtils
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.profile.adapter.ProfileViewHolder
import miroria.voo.be.voo_mobile.widget.VooButton

class ProfileCreatedFragment : ProfileSetupFragment() {

    companion object Factory {

        fun newInstance(): ProfileCreatedFragment {
            return ProfileCreatedFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.profile_created_layout, container, false)
    }

    /**
     * Replaces the value that earlier steps, such as kid selection, published to the main view
     * model.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue("")
    }

    override fun initViews() {
        profileActivity?.updateStep(ProfileStep(StepType.CREATION_VALIDATION_STEP, false, false))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindProfileCard()
        bindButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //region binding

    private fun bindProfileCard() {
        val item = (profileViewModel.getActiveProfile())
        // Nothing is bound to the card when there is no active profile.
        item?.let {
            ProfileViewHolder(requireView().findViewById(ViewIds.profile_layout)).bindProfile(item)
        }
    }

    private fun bindButtons() {
        // The add button is hidden once the tab index reaches 10: an index of 9 keeps it visible,
        // and 10 hides it.
        if (profileViewModel.getTabIndex() >= 10) {
            requireView().findViewById<VooButton>(ViewIds.add_profile_button).visibility = View.GONE
        } else {
            requireView().findViewById<VooButton>(ViewIds.add_profile_button).visibility = View.VISIBLE
        }

        this.requireView().findViewById<VooButton>(ViewIds.continue_button).setOnClickListener {
            (activity as ProfileActivity).clearBackStack()

            if (profileActivity?.viewModel?.state == ProfileState.PROFILE_CREATION_VALIDATED_STATE) {
                (activity as ProfileActivity).onFlowFinished()
            }

            // This navigation runs whether or not onFlowFinished was called.
            createProfileNavigator.navigateToStep(
                ProfileStep(
                    StepType.SWITCH_PROFILE_STEP,
                    false,
                    true
                )
            )
        }

        // Both handlers cast the activity to ProfileActivity, which throws if the host is any
        // other activity.
        this.requireView().findViewById<VooButton>(ViewIds.add_profile_button).setOnClickListener {
            (activity as ProfileActivity).clearBackStack()

            profileActivity?.userManager?.currentProfile = null
            createProfileNavigator.navigateToStep(
                ProfileStep(
                    StepType.KID_SELECTION_STEP,
                    DeviceUtils.isTv(),
                    true
                )
            )
        }

    }

    //endregion
}
