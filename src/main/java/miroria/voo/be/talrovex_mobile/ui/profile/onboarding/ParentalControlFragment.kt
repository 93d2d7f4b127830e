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
import miroria.voo.be.voo_mobile.analytics.events.trackPage
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.common.viewModelByFragment
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.ToolbarNavigator
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.ProfileStepState
import miroria.voo.be.voo_mobile.ui.profile.setup.ProfileSetupFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.item.viewModel.RadioButtonSettingItemViewModel
import miroria.voo.be.voo_mobile.viewmodel.QualitySettingsViewModel

class ParentalControlFragment : ProfileSetupFragment() {
    val viewModel: QualitySettingsViewModel by viewModelByFragment { viewModelFactory }

    private lateinit var step: ProfileStep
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

    override fun onContentResumed() {
        val rootViewModel = (activity as BaseActivity).mainViewModel
        rootViewModel.track(trackPage(context, f.a.a.m.g0.b.PARENTAL_SETTINGS_PARENTALLEVEL))

    }

    override fun initViews() {
        profileActivity?.updateStep(
            ProfileStepState(
                ProfileStep.EDIT_PARENTAL_CONTROL_LEVEL_STEP,
                showProgress = false,
                showBack = true
            )
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRatingList()
        // In edit mode there is no continue button, and a new selection is saved directly. Every
        // other step stores the choice only when continue is tapped.
        if (step != ProfileStep.EDIT_PARENTAL_CONTROL_LEVEL_STEP) {
            bindContinueButton()
        } else {
            observeRating()
        }
        setTitleResource(R.string.settings_access_control_title, activity as FragmentActivity, R.drawable.ic_chevron_left_white_24dp)
    }

    private fun setupRatingList() {
        // Preselection comes before the adapter gets its items, so rows show the saved flag when
        // they first bind.
        if (step == ProfileStep.EDIT_PARENTAL_CONTROL_LEVEL_STEP) {
            preselectRating()
        }
        parental_level_recycler_view.layoutManager =
            LinearLayoutManager(context)
        val listAdapter = SettingsListAdapter()
        parental_level_recycler_view.adapter = listAdapter
        listAdapter.setItems(viewModel.getItems())
    }

    private fun observeRating() {
        viewModel.valueUpdated.observeOnce(viewLifecycleOwner, Observer {
            // Choosing the rating that was preselected causes no save.
            if (selectedRating != viewModel.getSelectedValue()) {
                profileViewModel.editedProfile.parentalRating = viewModel.getSelectedValue()
                observeLoadState()
            }
        })
    }

    private fun observeLoadState() {
        profileViewModel.profileLiveData.observeWithError(
            viewLifecycleOwner,
            appComponent,
            onNext = { resource ->
                when (resource.status) {
                    Status.Loading -> {
                        continue_button?.showButton()
                        profileViewModel.profileSavedEvent.value = true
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
        // Edit mode hides the onboarding title, continue button and lock icon.
        title?.visibility = View.GONE
        continue_button?.visibility = View.GONE
        ic_lock?.visibility = View.GONE
        // With no profile or no saved rating, nothing is preselected and selectedRating stays
        // empty.
        profileViewModel.getProfile()?.parentalRating?.let {
            selectedRating = it
            // All flags are cleared first so only one radio item ends up checked. This needs at
            // least five items, all of them RadioButtonSettingItemViewModel, or the cast or index
            // fails.
            viewModel.getItems().map { item ->
                (item as RadioButtonSettingItemViewModel).setFlag(false)
            }
            when (it) {
                "10" -> (viewModel.getItems()[0] as RadioButtonSettingItemViewModel).setFlag(true)
                "12" -> (viewModel.getItems()[1] as RadioButtonSettingItemViewModel).setFlag(true)
                "16" -> (viewModel.getItems()[2] as RadioButtonSettingItemViewModel).setFlag(true)
                "18" -> (viewModel.getItems()[3] as RadioButtonSettingItemViewModel).setFlag(true)
                // Any other rating selects the last item
                else -> (viewModel.getItems()[4] as RadioButtonSettingItemViewModel).setFlag(true)
            }
        }
    }

    private fun bindContinueButton() {
        continue_button?.setOnClickListener {
            profileViewModel.editedProfile.parentalRating = viewModel.getSelectedValue()
            // Only the first-time step moves on to onboarding. Other steps just keep the rating on
            // editedProfile.
            if (step == ProfileStep.FTU_PARENTAL_CONTROL_LEVEL_STEP)
                profileNavigator.navigateToStep(ProfileStepState(ProfileStep.FTU_ON_BOARDING_STEP, false, false))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so step is set before onActivityCreated reads it. With no arguments
        // the screen acts as the first-time step.
        step = arguments?.let { it.getSerializable("ARG_STEP") as ProfileStep } ?: ProfileStep.FTU_PARENTAL_CONTROL_LEVEL_STEP
    }

    companion object {
        /**
         * The step is stored under "ARG_STEP", which onCreate reads back.
         */
        fun newInstance(step: ProfileStep): ParentalControlFragment {
            return ParentalControlFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("ARG_STEP", step)
                }
            }
        }
    }
}
