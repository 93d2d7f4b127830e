/*
 * Lets a profile pick a parental rating from a radio list and stores it on the master profile
 * request. The step passed to newInstance is read in onCreate and picks the mode. The edit step
 * preselects the current profile's rating, hides the header and continue button, and saves as soon
 * as the view model reports a new value that differs. Any other step saves only on a continue tap,
 * and the first-use step also persists the rating and moves to onboarding. The list items are
 * shared and mutable, so preselection must finish before they are submitted to the adapter.
 */
package miroria.voo.be.voo_mobile.ui.profile.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.parental_control_layout.*
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.adapters.Status
import androidx.fragment.app.viewModels
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.Dismissible as ToolbarNavigator
import miroria.voo.be.voo_mobile.ui.profile.StepType as ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.ProfileDataStep as ProfileStepState
import miroria.voo.be.voo_mobile.ui.profile.setup.ProfileSetupFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ArgsItem as RadioButtonSettingItemViewModel
import miroria.voo.be.voo_mobile.viewmodel.QualitySettingsViewModel

class ParentalControlFragment : ProfileSetupFragment() {
    /**
     * Its items list feeds the radio rows, and getSelectedValue is read whenever the rating is
     * stored.
     */
    val viewModel: QualitySettingsViewModel by viewModels { viewModelFactory }

    /**
     * Set in onCreate and read by onActivityCreated and the helpers, so nothing may touch it
     * before onCreate has run.
     */
    private lateinit var step: ProfileStep
    /**
     * Stays empty unless preselectRating finds a rating on the current profile; observeRating
     * compares against it to skip saving an unchanged choice.
     */
    private var selectedRating: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.parental_control_layout,
            container,
            false
        )
    }

    /**
     * Pushes the parental-level section link into the main view model; the cast needs the host
     * activity to be a BaseActivity.
     */
    override fun onContentResumed() {
        val rootViewModel = (activity as BaseActivity).mainViewModel
        rootViewModel.updateValue(DeepLinkParser.buildSectionLink(context, app.navigation.AppScreen.PARENTAL_SETTINGS_PARENTALLEVEL))

    }

    override fun initViews() {
        profileActivity?.updateStep(
            ProfileStepState(
                ProfileStep.EDIT_PARENTAL_CONTROL_LEVEL_STEP,
                false,
                true
            )
        )
    }

    /**
     * setupRatingList runs first because in edit mode it sets the item flags before the adapter
     * receives the items.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRatingList()
        // Edit mode saves on value change; every other step waits for the continue button.
        if (step != ProfileStep.EDIT_PARENTAL_CONTROL_LEVEL_STEP) {
            bindContinueButton()
        } else {
            observeRating()
        }
        setTitleResource(R.string.settings_access_control_title, activity as FragmentActivity, R.drawable.ic_chevron_left_white_24dp)
    }

    private fun setupRatingList() {
        // Preselection runs before submitItems so the adapter gets the flags already set.
        if (step == ProfileStep.EDIT_PARENTAL_CONTROL_LEVEL_STEP) {
            preselectRating()
        }
        parental_level_recycler_view.layoutManager =
            LinearLayoutManager(context)
        val listAdapter = SettingsListAdapter()
        parental_level_recycler_view.adapter = listAdapter
        listAdapter.submitItems(viewModel.items)
    }

    private fun observeRating() {
        viewModel.valueUpdated.observeOnce(viewLifecycleOwner, Observer {
            // Example: the current rating is "12" and the user taps the "12" row, so no request is
            // made; tapping "16" writes it to the builder and starts the update.
            if (selectedRating != viewModel.getSelectedValue()) {
                profileViewModel.getMasterProfileRequestBuilder().parentalRating = viewModel.getSelectedValue()
                observeLoadState()
            }
        })
    }

    private fun observeLoadState() {
        // Each status updates the continue button; Loading also raises pinEvent and dismisses
        // through the activity, which must implement ToolbarNavigator.
        profileViewModel.updateMasterProfile().observeWithError(
            viewLifecycleOwner,
            getAppComponent(),
            observe = { resource ->
                when (resource.status) {
                    Status.Loading -> {
                        continue_button?.showButton()
                        profileViewModel.pinEvent.value = true
                        (activity as ToolbarNavigator).onDismissed()
                    }
                    Status.Error -> {
                        continue_button?.showButton()
                    }
                    Status.Success -> {
                        continue_button?.showLoading()
                    }
                }
            }
        )
    }

    private fun preselectRating() {
        // Safe calls let the header views be hidden even if the layout does not provide them.
        title?.visibility = View.GONE
        continue_button?.visibility = View.GONE
        ic_lock?.visibility = View.GONE
        // With no current profile or a null rating, the flags stay untouched and selectedRating
        // stays empty.
        profileViewModel.getCurrentProfile()?.parentalRating?.let {
            selectedRating = it
            // Every flag is cleared first so exactly one row is selected afterwards; each item
            // must be a RadioButtonSettingItemViewModel or the cast throws.
            viewModel.items.map { item ->
                (item as RadioButtonSettingItemViewModel).isFlag = false
            }
            // Example: "16" selects items[2], while "7" falls to items[4]; the list needs at least
            // five items.
            when (it) {
                "10" -> (viewModel.items[0] as RadioButtonSettingItemViewModel).isFlag = true
                "12" -> (viewModel.items[1] as RadioButtonSettingItemViewModel).isFlag = true
                "16" -> (viewModel.items[2] as RadioButtonSettingItemViewModel).isFlag = true
                "18" -> (viewModel.items[3] as RadioButtonSettingItemViewModel).isFlag = true
                // Any other rating selects the last item
                else -> (viewModel.items[4] as RadioButtonSettingItemViewModel).isFlag = true
            }
        }
    }

    private fun bindContinueButton() {
        continue_button?.setOnClickListener {
            // The selection is written to the builder for every step, not just the first-use one.
            profileViewModel.getMasterProfileRequestBuilder().parentalRating = viewModel.getSelectedValue()
            // Only the first-time step moves on to onboarding. Other steps just keep the rating on
            // the master profile request.
            // The first-time parental code and level are saved on the master profile together.
            if (step == ProfileStep.FTU_PARENTAL_CONTROL_LEVEL_STEP) profileViewModel.updateMasterProfile().observeWithError(activity as BaseActivity, getAppComponent(), {})
            if (step == ProfileStep.FTU_PARENTAL_CONTROL_LEVEL_STEP)
                createProfileNavigator.navigateToStep(ProfileStepState(ProfileStep.FTU_ON_BOARDING_STEP, false, false))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the first-use step is assumed; newInstance always stores the step
        // under "ARG_STEP".
        step = arguments?.let { it.getSerializable("ARG_STEP") as ProfileStep } ?: ProfileStep.FTU_PARENTAL_CONTROL_LEVEL_STEP
    }

    companion object {
        fun newInstance(step: ProfileStep): ParentalControlFragment {
            return ParentalControlFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("ARG_STEP", step)
                }
            }
        }
    }
}
