/*
 * Runs the TV first-use screen, which has a refresh button and a logout button. Refresh requests
 * the customer state for a fixed alias and opens the profile-switch step when the lowercased state
 * matches one of two CustomerState values. Logout calls signOut on SettingsViewModel2, and when
 * signOutCompleted reports true the login screen is started in a cleared task. initViews reports
 * TV_FTU_STEP to the profile activity.
 */
package miroria.voo.be.voo_mobile.ui.profile.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import be.vootvplus.app.R
import java.util.Locale
import kotlinx.android.synthetic.main.tv_ftu_layout.*
import miroria.voo.be.voo_mobile.adapters.Status
import androidx.fragment.app.viewModels
import miroria.voo.be.voo_mobile.data.model.CustomerState
import miroria.voo.be.voo_mobile.data.model.request.CustomerStateRequest
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.ui.login.LoginActivity
import miroria.voo.be.voo_mobile.ui.profile.StepType as ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.ProfileDataStep as ProfileStepState
import miroria.voo.be.voo_mobile.ui.profile.setup.ProfileSetupFragment
import miroria.voo.be.voo_mobile.viewmodel.SettingsViewModel2

class TvFtuFragment : ProfileSetupFragment() {
    private val viewModel: SettingsViewModel2 by viewModels { viewModelFactory }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.tv_ftu_layout,
                container,
                false
        )
    }

    override fun initViews() {
        profileActivity?.updateStep(
                ProfileStepState(
                        ProfileStep.TV_FTU_STEP,
                        false,
                        false
                )
        )
    }

    /**
     * Listeners and the sign-out observer are attached here, after the view and its synthetic
     * properties exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindButtons()
        observeLogout()
    }

    private fun bindButtons() {
        refresh_button.setOnClickListener {
            // Every refresh sends this same alias in the customer state request.
            val alias = "Kowalski"
            profileViewModel.fetchCustomerState(CustomerStateRequest(alias)).observeWithError(
                    viewLifecycleOwner,
                    getAppComponent(),
                    observe = { res ->
                        when (res.status) {
                            Status.Loading -> {
                                // The state is lowercased with the default locale before
                                // comparison; missing data gives null, which matches neither
                                // value.
                                val state = res.data?.state?.toLowerCase(Locale.getDefault())
                                if (state == CustomerState.KOWALSKI_FULL.value || state == CustomerState.KOWALSKI_MS_ONLY.value)
                                    createProfileNavigator.navigateToStep(ProfileStepState(ProfileStep.SWITCH_PROFILE_STEP, false, false))
                            }
                            // The Error and Success branches are empty, so only the Loading branch
                            // acts.
                            Status.Error -> {
                            }
                            Status.Success -> {
                            }
                        }
                    })
        }

        logout_button.setOnClickListener {
            viewModel.signOut()
        }
    }

    private fun observeLogout() {
        viewModel.signOutCompleted.observeOnce(viewLifecycleOwner, Observer {
            // A false result leaves the user on this screen.
            if (it) {
                startActivity(
                        Intent(
                                context,
                                LoginActivity::class.java
                        ).apply {
                            // Clearing the task keeps back navigation from returning to this
                            // screen after logout.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                )
            }
        })
    }

    override fun onContentResumed() {
        // Do nothing
    }

    companion object {
        /**
         * Takes no arguments, because this fragment reads none.
         */
        fun newInstance(): TvFtuFragment {
            return TvFtuFragment()
        }
    }
}
