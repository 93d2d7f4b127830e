/*
 * Runs a multi-step profile flow in one full-screen container, with one fragment per step. The
 * ProfileState given to start is stored in ProfileViewModel, whose toStep picks the first
 * ProfileDataStep. Fragments then drive the flow through navigateToStep, goBack and
 * onFlowFinished. The current step's canBeBack flag decides whether back pops, finishes or is
 * ignored, and canBeClose decides whether the flow may end.
 */
package miroria.voo.be.voo_mobile.ui.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelLazy
import app.artwork.util.setPreference
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.service.OnClearFromRecentService
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.base.FullScreenActivity
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.profile.onboarding.ParentalControlFragment
import miroria.voo.be.voo_mobile.ui.profile.onboarding.OnboardingFragment
import miroria.voo.be.voo_mobile.ui.profile.onboarding.PinCreationFragment
import miroria.voo.be.voo_mobile.ui.profile.onboarding.TvFtuFragment
import miroria.voo.be.voo_mobile.ui.profile.setup.AvatarSelectionFragment
import miroria.voo.be.voo_mobile.ui.profile.setup.GenreSelectionFragment
import miroria.voo.be.voo_mobile.ui.profile.setup.KidSelectionFragment
import miroria.voo.be.voo_mobile.ui.profile.setup.ProfileCreatedFragment
import miroria.voo.be.voo_mobile.ui.profile.parental.ParentalLockedFragment
import miroria.voo.be.voo_mobile.ui.profile.select.SelectProfileFragment

class ProfileActivity : FullScreenActivity(), ProfileNavigator {
    /**
     * Scoped to this activity's viewModelStore and built by viewModelFactory, so the stored state
     * survives configuration changes.
     */
    val viewModel: ProfileViewModel by ViewModelLazy(
        ProfileViewModel::class,
        { viewModelStore },
        { viewModelFactory }
    )
    /**
     * The step on screen. restoreStep or navigateToStep assigns it before the back and finish
     * handlers read it; any earlier read throws UninitializedPropertyAccessException.
     */
    lateinit var step: ProfileDataStep

    var deepLink: Destination? = null

    /**
     * Sees every key-up event; the empty default ignores them until a listener is assigned.
     */
    var keyEventListener: (KeyEvent?) -> Unit = {}

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userViewModel.getProfileRequestBuilder().clearGenres()

        // The intent must carry a ProfileState under ARG_STATE, as start does; without it the cast
        // fails.
        viewModel.setState(intent.getSerializableExtra("ARG_STATE") as ProfileState)

        // Identity comparison works because enum constants are single instances. The service
        // started here only for FTU_STATE is stopped in onFlowFinished.
        if (viewModel.state === ProfileState.FTU_STATE) {
            // Start service
            startService(Intent(baseContext, OnClearFromRecentService::class.java))
            sharedPreferences.setPreference(
                "MIGRATION_PROGRESS",
                false
            )
        }

        intent.getStringExtra("ARG_ERROR_STRING")
            ?.let { showError(it) }

        // Must run after setState, since it reads the state from viewModel.
        restoreStep()
    }

    @Override
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The listener cannot consume the event, because super handles it whatever the listener
        // does.
        keyEventListener(event)
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Only records which step the back and finish handling read; no fragment is shown.
     */
    fun updateStep(step: ProfileDataStep) {
        this.step = step
    }

    /**
     * The when must cover every StepType, so a new step type will not compile until it gets a
     * fragment here. Twelve PIN and code types share PinCreationFragment, and only
     * ParentalControlFragment receives the step type.
     */
    private fun createStepFragment(): BaseFragment =
        when (step.step) {
            StepType.SWITCH_PROFILE_STEP -> SelectProfileFragment.newInstance()
            StepType.KID_SELECTION_STEP -> KidSelectionFragment.newInstance()
            StepType.AVATAR_SELECTION_STEP -> AvatarSelectionFragment.FACTORY.newInstance()
            StepType.GENRE_SELECTION_STEP -> GenreSelectionFragment.FACTORY.newInstance()
            StepType.CREATION_VALIDATION_STEP -> ProfileCreatedFragment.newInstance()
            StepType.TV_FTU_STEP -> TvFtuFragment.newInstance()
            StepType.FTU_CREATE_PARENTAL_CODE_STEP,
            StepType.EDIT_PARENTAL_CODE_STEP,
            StepType.EDIT_PURCHASE_CODE_STEP,
            StepType.SWITCH_KID_TO_STANDARD_PROFILE,
            StepType.PIN_UNLOCK_PLAYER_STEP,
            StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP,
            StepType.PIN_EDIT_LOCKED_CHANNEL_STEP,
            StepType.PIN_DISABLE_KID_MODE_STEP,
            StepType.PIN_EDIT_PURCHASE_CODE_STEP,
            StepType.PIN_EDIT_PARENTAL_CODE_STEP,
            StepType.RESET_PARENTAL_CODE_EDITION_STEP,
            StepType.RESET_FORCE_PARENTAL_CODE_EDITION_STEP
            -> PinCreationFragment.newInstance()
            StepType.FTU_ON_BOARDING_STEP -> OnboardingFragment.newInstance()
            StepType.FTU_PARENTAL_CONTROL_LEVEL_STEP,
            StepType.EDIT_PARENTAL_CONTROL_LEVEL_STEP ->
                ParentalControlFragment.newInstance(step.step)
            StepType.EDIT_NAME_AVATAR_STEP -> AvatarSelectionFragment.FACTORY.newInstance()
            StepType.PARENTAL_LOCKED_STEP -> ParentalLockedFragment.newInstance()
        }

    /**
     * Each step replaces the container and is pushed on the back stack, so the first step is entry
     * 1 and each later step adds one; onBackPressed and clearBackStack rely on this count.
     */
    private fun showStepFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fullscreen_container, createStepFragment())
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(null)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }


    override fun navigateToStep(nextStep: ProfileDataStep) {
        step = nextStep
        showStepFragment()
    }

    /**
     * Does nothing while the current step has canBeClose false, as in both FTU first steps from
     * toStep.
     */
    override fun onFlowFinished() {
        if (step.canBeClose) {
            // If there is no current profile in the switch or validated-creation states, the flow
            // does not end; it shows SWITCH_PROFILE_STEP again with back off and close on.
            when {
                (viewModel.state == ProfileState.SWITCH_PROFILE_STATE ||
                        viewModel.state == ProfileState.PROFILE_CREATION_VALIDATED_STATE) &&
                        userManager.currentProfile == null ->
                    navigateToStep(
                        ProfileDataStep(
                            StepType.SWITCH_PROFILE_STEP,
                            false,
                            true
                        )
                    )
                else -> {
                    // These four states stop the service, clear MIGRATION_PROGRESS and open
                    // HomeActivity with the intent's deep link before finishing; every other state
                    // only finishes.
                    if (viewModel.state == ProfileState.SWITCH_PROFILE_STATE || viewModel.state == ProfileState.FTU_STATE || viewModel.state == ProfileState.PROFILE_CREATION_VALIDATED_STATE || viewModel.state == ProfileState.SWITCH_KID_TO_STANDARD_PROFILE) {
                        stopService(Intent(baseContext, OnClearFromRecentService::class.java))
                        sharedPreferences.setPreference(
                            "MIGRATION_PROGRESS", false
                        )
                        HomeActivity.start(this, intent.getParcelableExtra("ARG_DEEP_LINK"))
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Goes through onBackPressed, so the step's canBeBack rule also applies to back requested by a
     * fragment.
     */
    override fun goBack() = onBackPressed()

    /**
     * toStep returns null when no state is set, and that closes the activity instead of leaving an
     * empty container.
     */
    fun restoreStep() {
        val stepToRestore = viewModel.toStep()
        if (stepToRestore != null) {
            step = stepToRestore
            showStepFragment()
        } else {
            finish()
        }
    }

    /**
     * Back is ignored when canBeBack is false. With one entry the activity finishes rather than
     * popping to an empty container; with three entries it pops back to the second step.
     */
    override fun onBackPressed() {
        if (step.canBeBack) {
            if (supportFragmentManager.backStackEntryCount <= 1) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Pops down to the first step's entry; each immediate pop updates the count, so the loop ends.
     */
    fun clearBackStack() {
        while (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Not cancelable, so only the OK button closes it.
     */
    fun showError(errorString: String) {
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle(getString(R.string.error_global_title))
            .setMessage(errorString)
            .setCancelable(false)
            .setNegativeButton(R.string.common_ok) { _, _ -> {} }
            .create()

        dialog.safeShow()
    }

    companion object LAUNCHER {

        /**
         * The deep link is put even when null, but the error string only when non-null, so
         * onCreate shows a dialog only then.
         */
        fun start(
            activity: Activity,
            state: ProfileState,
            deepLink: Destination? = null,
            errorString: String? = null
        ) {
            val intent = Intent(activity, ProfileActivity::class.java)
            intent.putExtra("ARG_STATE", state)
            intent.putExtra("ARG_DEEP_LINK", deepLink)
            if (errorString != null) {
                intent.putExtra("ARG_ERROR_STRING", errorString)
            }
            activity.startActivity(intent)
        }
    }
}
