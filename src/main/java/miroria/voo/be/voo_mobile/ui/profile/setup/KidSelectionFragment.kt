/*
 * Asks whether the new profile is for a kid, records the answer on the shared profile request
 * builder and moves on to avatar selection. Setup registers the kid-selection step with the
 * hosting profile activity. If the flow is still in FTU_STATE, setup also moves it to
 * PROFILE_CREATION_VALIDATED_STATE, which ProfileCreatedFragment checks later to end the flow.
 * Once the activity exists, genres on the builder are cleared and both answer buttons are wired to
 * the same avatar step.
 */
package miroria.voo.be.voo_mobile.ui.profile.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.device.DeviceUtils
import app.navigation.AppScreen
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType

class KidSelectionFragment : ProfileSetupFragment() {

    companion object Factory {

        fun newInstance(): KidSelectionFragment {
            return KidSelectionFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.kid_selection_profile_layout, container, false)
    }

    /**
     * Publishes the add-profile settings section link to the main view model; the cast throws if
     * the host activity is not a BaseActivity.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(
            DeepLinkParser.buildSectionLink(
                context,
                AppScreen.PROFILES_SETTINGS_ADD
            )
        )
    }

    override fun initViews() {
        if (profileActivity?.viewModel?.state == ProfileState.FTU_STATE) {
            profileActivity?.viewModel?.setStateUnchecked(ProfileState.PROFILE_CREATION_VALIDATED_STATE)
        }
        profileActivity?.updateStep(
            ProfileStep(
                StepType.KID_SELECTION_STEP,
                DeviceUtils.isTv(),
                true
            )
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindChoiceButtons()

        // Any genres already on the builder are dropped each time this screen is set up.
        profileViewModel.getProfileRequestBuilder().clearGenres()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //region binding

    private fun bindChoiceButtons() {
        // Binding waits for onActivityCreated because requireView throws before the view exists;
        // the two handlers differ only in the value given to isKid.
        this.requireView().findViewById<View>(ViewIds.yes_button).setOnClickListener {
            profileViewModel.getProfileRequestBuilder().isKid(true)
            createProfileNavigator.navigateToStep(
                ProfileStep(
                    StepType.AVATAR_SELECTION_STEP,
                    true,
                    true
                )
            )
        }
        this.requireView().findViewById<View>(ViewIds.no_button).setOnClickListener {
            profileViewModel.getProfileRequestBuilder().isKid(false)
            createProfileNavigator.navigateToStep(
                ProfileStep(
                    StepType.AVATAR_SELECTION_STEP,
                    true,
                    true
                )
            )
        }
    }


    //endregion
}
