package miroria.voo.be.voo_mobile.ui.profile.onboarding

import android.content.Context
import android.graphics.Rect
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.viewModels

import app.artwork.util.setPreference

import app.artwork.util.DefaultPreferences
import app.navigation.AppScreen
import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations
import be.vootvplus.app.R

import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.ProfileViewModel
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.profile.isPinResetMode
import miroria.voo.be.voo_mobile.ui.profile.setup.ProfileSetupFragment
import miroria.voo.be.voo_mobile.widget.PinCodeView

/**
 * Full-screen PIN entry fragment used in the profile creation flow.
 *
 * Manages per-digit [PinCodeView] layout, error display, keyboard toggle,
 * hidden EditText for softkeyboard input, per-step PIN actions (create, update,
 * verify), failed-attempt tracking, and lockout state.
 */
class PinCreationFragment : ProfileSetupFragment() {

    /**
     * Current step of the PIN entry flow.
     */
    enum class PinMode {
        CREATION,       // entering a new PIN
        CONFIRMATION,   // entering the new PIN again
        VALIDATION      // entering the current PIN
    }

    private var pinMode = PinMode.CREATION
    /** PIN the next entry is compared with: the master profile's parental PIN or the first entry of a new PIN. */
    private var expectedPin: String = ""
    /** Step to resume after the parental code has been reset. */
    private var savedProfile: ProfileStep? = null
    /** Whether the activity is finished once the PIN update succeeds. */
    var shouldFinish = false
        private set

    /** Set from [BaseActivity.canBypassPinCheck]; when true the flow switches to the parental code reset step. */
    private var lockedOut = false

    /** Error types for PIN entry validation failures, mapped to display messages. */
    enum class PinError {
        FORBIDDEN_0000,             // PIN is 0000
        INCORRECT_CONFIRMATION,     // pins don't match (creation/update confirmation)
        INCORRECT_VALIDATION,       // wrong current PIN
        HIDE                        // hide error message
    }

    private var keyboardVisible = false
    val pinViewModel: ProfileViewModel by viewModels { viewModelFactory }

    /** Creates the fragment view by inflating [R.layout.pin_creation_layout]. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.pin_creation_layout, container, false)

    override fun initViews() {
        // No lazy view initialization in this fragment.
    }

    override fun onContentResumed() {
        // Track PIN views
        val profileState = getProfileState()
        profileState?.let {
            val page = when (it.step) {
                StepType.PIN_EDIT_PARENTAL_CODE_STEP -> AppScreen.PARENTAL_SETTINGS_PARENTAL_PIN
                StepType.PIN_EDIT_PURCHASE_CODE_STEP -> AppScreen.PARENTAL_SETTINGS_PURCHASE_PIN
                StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP -> AppScreen.PARENTAL_SETTINGS_PARENTALLEVEL
                else -> null
            }
            page?.let {
                val mainViewModel = (activity as BaseActivity).mainViewModel
                mainViewModel.updateValue(DeepLinkParser.buildSectionLink(context, it))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Open keyboard when the fragment becomes visible to the user
        showKeyboard()
    }

    /** Initializes views, shows keyboard, and starts the PIN state observation. */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        showPinState(resolvePinScreen(getProfileState()))
        setupPinListener()
    }

    /** Sets up the hidden EditText, click listener, and [PinCodeView] EditText binding. */
    private fun setupViews() {
        observeProfiles()
        showKeyboard()

        val pinCodeView: PinCodeView = requireView().findViewById(R.id.pin_code_view)
        pinCodeView.setOnClickListener {
            showKeyboard()
        }

        val editText = requireView().findViewById<AppCompatEditText>(R.id.edit_text)
        pinCodeView.setEditText(editText)
    }

    /**
     * Checks if the PIN entry is currently locked out (3 failed attempts).
     * Returns true if within the 15-minute lockout window, false otherwise.
     */
    private fun isLockedOut(): Boolean {
        val ctx = context ?: return false
        val currentTime = System.currentTimeMillis() / 1000
        val lockedTime = DefaultPreferences.getPreferences(ctx).getLong(PIN_EDITION_LOCKED_TIME, currentTime)
        val timeSinceLockedInSeconds = currentTime - lockedTime

        if (timeSinceLockedInSeconds > PIN_EDITION_LOCKED_DELAY) {
            clearLockout()
        }

        return timeSinceLockedInSeconds != 0L && timeSinceLockedInSeconds < PIN_EDITION_LOCKED_DELAY
    }

    /**
     * Shows the soft keyboard and focuses the hidden EditText.
     * Only performs the action if not already visible, preventing redundant IMM calls.
     */
    private fun showKeyboard() {
        if (keyboardVisible && isKeyboardOpen()) return

        keyboardVisible = true
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive)
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

        val hiddenEditTextView = requireView().findViewById<AppCompatEditText>(R.id.edit_text)
        hiddenEditTextView.requestFocus()
    }

    /**
     * Hides the soft keyboard. Only performs the action if currently visible,
     * preventing redundant IMM calls on already-hidden keyboards.
     */
    private fun hideKeyboard() {
        if (!keyboardVisible) return

        keyboardVisible = false

        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive)
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /** Navigates back and opens the parental locked screen. */
    private fun openLockedScreen() {
        createProfileNavigator.goBack()
        ProfileActivity.LAUNCHER.start(activity as BaseActivity, ProfileState.PARENTAL_LOCKED_STATE)
    }

    /** Increments the failed-attempt counter and locks the screen after 3 failures. */
    private fun recordFailedAttempt() {
        val ctx = context ?: return
        val preference = DefaultPreferences.getPreferences(ctx)
        val retry = preference.getInt(PIN_EDITION_RETRY, 0) + 1
        preference.setPreference(PIN_EDITION_RETRY, retry)

        if (retry > 2) {
            val currentTime = System.currentTimeMillis() / 1000
            preference.setPreference(PIN_EDITION_LOCKED_TIME, currentTime)
            openLockedScreen()
        }
    }

    /** Resets the PIN entry lockout state, clearing retry count and lock timestamp. */
    private fun clearLockout() {
        val ctx = context ?: return
        DefaultPreferences.getPreferences(ctx).setPreference(PIN_EDITION_LOCKED_TIME, null)
        DefaultPreferences.getPreferences(ctx).setPreference(PIN_EDITION_RETRY, 0)
    }

    /**
     * Returns true if the entered PIN matches the expected PIN.
     */
    private fun matchesExpectedPin(pin: String): Boolean = pin == expectedPin

    /**
     * Returns true if the PIN equals the forbidden "0000" PIN,
     * unless a purchase code is being edited.
     */
    private fun isForbiddenPin(pin: String): Boolean =
        pin == FORBIDDEN_PIN && pinViewModel.state != ProfileState.PURCHASE_CODE_EDITION_STATE

    /**
     * Opens the locked screen if the PIN entry is locked out; otherwise sets the PIN mode,
     * the close button and observes the profiles to find the PIN to validate against.
     */
    private fun observeProfiles() {
        if (!isLockedOut()) {
            pinMode = when (getProfileState()?.step) {

                StepType.PIN_EDIT_PURCHASE_CODE_STEP,
                StepType.PIN_EDIT_PARENTAL_CODE_STEP,
                StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP,
                StepType.PIN_UNLOCK_PLAYER_STEP,
                StepType.PIN_DISABLE_KID_MODE_STEP,
                StepType.PIN_EDIT_LOCKED_CHANNEL_STEP,
                StepType.SWITCH_KID_TO_STANDARD_PROFILE -> PinMode.VALIDATION

                else -> PinMode.CREATION
            }

            // Close button visible only on phones when the step can be closed
            val profileState = getProfileState()
            if (!DeviceUtils.isTablet() && profileState != null && profileState.canBeClose) {
                val exitImageView = requireView().findViewById<ImageView>(R.id.exit_button)
                exitImageView.visibility = View.VISIBLE
                exitImageView.setOnClickListener { createProfileNavigator.goBack() }

            } else {
                val exitImageView = requireView().findViewById<ImageView>(R.id.exit_button)
                ViewAnimations.hide(exitImageView)
            }

            profileViewModel.getProfiles().observeWithError(viewLifecycleOwner, getAppComponent(), {
                when (it.status) {

                    Status.Loading -> {
                        (activity as BaseActivity).onChannelsUpdated()
                        requireView().findViewById<PinCodeView>(R.id.pin_code_view).visibility = View.VISIBLE
                        setupPinListener()
                        val profileMaster = it.data?.find { it.isMaster == true }
                        if (pinMode == PinMode.VALIDATION)
                            profileMaster?.parentalPIN?.let { expectedPin = it }

                        profileViewModel.getMasterProfileRequestBuilder().id = profileMaster?.id
                        prepareStepState()
                    }
                    Status.Error -> {
                        (activity as BaseActivity).onChannelsUpdated()
                        requireView().findViewById<PinCodeView>(R.id.pin_code_view).visibility = View.VISIBLE
                        setupPinListener()
                        if (pinMode == PinMode.VALIDATION) {
                            profileViewModel.getCurrentProfile()?.parentalPIN?.let { expectedPin = it }
                        }
                        profileViewModel.getMasterProfileRequestBuilder().id = profileViewModel.getCurrentProfile()?.id
                    }
                    Status.Success -> {
                        requireView().findViewById<PinCodeView>(R.id.pin_code_view)
                            .pinCodeListener = null
                        (activity as BaseActivity).onChannelsUnlocked()
                        requireView().findViewById<PinCodeView>(R.id.pin_code_view).visibility = View.GONE
                    }
                }
            })

        } else {
            openLockedScreen()
        }
    }

    /**
     * Sets the entered PIN on the edit profile request for the current step:
     * - For the FTU parental code step, navigates to the parental control level step
     * - For parental or purchase code edition, sends the update
     *
     * On Success, closes the activity if [shouldFinish] is set.
     */
    private fun submitPin(entry: String) {
        profileViewModel.getMasterProfileRequestBuilder().purchasePIN = null
        profileViewModel.getMasterProfileRequestBuilder().parentalPIN = null

        when (getProfileState()?.step) {
            StepType.FTU_CREATE_PARENTAL_CODE_STEP -> {
                profileViewModel.getMasterProfileRequestBuilder().parentalPIN = entry
                createProfileNavigator.navigateToStep(
                    ProfileStep(
                        StepType.FTU_PARENTAL_CONTROL_LEVEL_STEP, false, false
                    )
                )
                return
            }

            StepType.EDIT_PARENTAL_CODE_STEP,
            StepType.RESET_PARENTAL_CODE_EDITION_STEP,
            StepType.RESET_FORCE_PARENTAL_CODE_EDITION_STEP ->
                profileViewModel.getMasterProfileRequestBuilder().parentalPIN = entry

            StepType.EDIT_PURCHASE_CODE_STEP -> profileViewModel.getMasterProfileRequestBuilder().purchasePIN = entry
            else -> return
        }

        profileViewModel.updateMasterProfile().observeWithError(activity as BaseActivity, getAppComponent(), {
            when (it.status) {

                Status.Loading -> {
                    if (shouldFinish) {
                        hideKeyboard()
                        activity?.finish()
                    }
                }

                Status.Error -> {}
                Status.Success -> {}

            }
        })

    }

    fun getProfileState(): ProfileStep? = profileActivity?.step

    /** Checks if the keyboard is on screen by comparing the root view height with the visible display frame. */
    private fun isKeyboardOpen(): Boolean {
        val r = Rect()

        val activityRoot = requireView().findViewById<FrameLayout>(R.id.pinRootView)
        val value =
            (100 * Resources.getSystem().displayMetrics.density).toInt()
        activityRoot.getWindowVisibleDisplayFrame(r)

        val heightDiff = activityRoot.rootView.height - r.height()
        return heightDiff > value
    }

    /**
     * Sets up the [PinCodeView] listener that handles a completed PIN for the current [pinMode]
     * and hides the error message when the PIN is cleared.
     */
    private fun setupPinListener() {
        val pinCodeView: PinCodeView = requireView().findViewById(R.id.pin_code_view)
        pinCodeView.pinCodeListener = object : PinCodeView.PinCodeListener {
            override fun onPinCodeComplete(pinCode: String) {
                when (pinMode) {
                    PinMode.CREATION -> {
                        if (isForbiddenPin(pinCode)) {
                            showPinState(resolvePinScreen(getProfileState()), PinError.FORBIDDEN_0000)
                        } else {
                            goToConfirmation(pinCode)
                        }
                    }
                    PinMode.CONFIRMATION -> {
                        if (matchesExpectedPin(pinCode)) {
                            clearLockout()
                            requireView().findViewById<PinCodeView>(R.id.pin_code_view).clearPin()
                            submitPin(pinCode)
                            handlePinSuccess()
                        } else {
                            pinMode = PinMode.CREATION
                            showPinState(resolvePinScreen(getProfileState()), PinError.INCORRECT_CONFIRMATION)
                        }
                    }
                    PinMode.VALIDATION -> {
                        if (matchesExpectedPin(pinCode)) {
                            clearLockout()
                            // ne pas garder l’ancienne saisie quand on passe à l’étape suivante
                            requireView().findViewById<PinCodeView>(R.id.pin_code_view).clearPin()

                            handlePinSuccess()
                        } else {
                            showPinState(resolvePinScreen(getProfileState()), PinError.INCORRECT_VALIDATION)
                            recordFailedAttempt()
                        }
                    }
                }
            }

            override fun onPinCodeCleared() {
                val errorTextView =
                    requireView().findViewById<TextView>(R.id.error_message)
                errorTextView.visibility = View.GONE
            }
        }
    }

    /** Moves the flow on after a correct PIN, depending on the current step. */
    private fun handlePinSuccess() {

        when (getProfileState()?.step) {
            StepType.PIN_DISABLE_KID_MODE_STEP,
            StepType.PIN_EDIT_LOCKED_CHANNEL_STEP,
            StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP,
            StepType.SWITCH_KID_TO_STANDARD_PROFILE,
            StepType.PIN_UNLOCK_PLAYER_STEP -> {
                profileViewModel.pinRequiredEvent.postValue(true)
                hideKeyboard()
                activity?.finish()
            }
            StepType.PIN_EDIT_PARENTAL_CODE_STEP -> {
                pinMode = PinMode.CREATION
                getProfileState()?.step = StepType.EDIT_PARENTAL_CODE_STEP
                showPinState(resolvePinScreen(getProfileState()))
            }
            StepType.PIN_EDIT_PURCHASE_CODE_STEP -> {
                pinMode = PinMode.CREATION
                getProfileState()?.step = StepType.EDIT_PURCHASE_CODE_STEP
                showPinState(resolvePinScreen(getProfileState()))
            }

            StepType.EDIT_PARENTAL_CODE_STEP -> {
                shouldFinish = true
            }
            StepType.EDIT_PURCHASE_CODE_STEP -> {
                shouldFinish = true
            }

            StepType.RESET_PARENTAL_CODE_EDITION_STEP,
            StepType.RESET_FORCE_PARENTAL_CODE_EDITION_STEP -> {
                lockedOut = false
                savedProfile?.let { reset ->
                    if (reset.step.isPinResetMode()) {
                        shouldFinish = true
                        return
                    }

                    when (savedProfile?.step) {
                        StepType.PIN_EDIT_LOCKED_CHANNEL_STEP,
                        StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP,
                        StepType.PIN_UNLOCK_PLAYER_STEP,
                        StepType.PIN_DISABLE_KID_MODE_STEP,
                        StepType.SWITCH_KID_TO_STANDARD_PROFILE -> {
                            profileViewModel.pinRequiredEvent.postValue(true)
                            shouldFinish = true
                        }
                        StepType.PIN_EDIT_PARENTAL_CODE_STEP -> {
                            shouldFinish = true
                        }
                        StepType.PIN_EDIT_PURCHASE_CODE_STEP -> {
                            pinMode = PinMode.CREATION
                            shouldFinish = false
                            getProfileState()?.step = StepType.EDIT_PURCHASE_CODE_STEP
                            showPinState(resolvePinScreen(getProfileState()))
                        }
                        else -> {
                            (activity as ProfileActivity).navigateToStep(reset)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Transitions from [PinMode.CREATION] to [PinMode.CONFIRMATION] after the first PIN entry is valid.
     * 
     * @param firstPin the first PIN entered by the user.
     */
    private fun goToConfirmation(firstPin: String) {
        val pinCodeView = requireView().findViewById<PinCodeView>(R.id.pin_code_view)
        pinCodeView.clearPin()
        expectedPin = firstPin
        pinMode = PinMode.CONFIRMATION
        showPinState(resolvePinScreen(getProfileState()))
    }

    /** Returns the screen texts for the given step and the current [pinMode]. */
    private fun resolvePinScreen(profileStep: ProfileStep?): PinScreen =
        when (profileStep?.step) {
            StepType.RESET_PARENTAL_CODE_EDITION_STEP,
            StepType.RESET_FORCE_PARENTAL_CODE_EDITION_STEP ->
                if (pinMode == PinMode.CREATION) PinScreen.CREATION_CREATE_NEW_PARENTAL_CODE
                else PinScreen.CONFIRMATION_CREATE_NEW_PARENTAL_CODE
            StepType.EDIT_PURCHASE_CODE_STEP -> when (pinMode) {
                PinMode.VALIDATION -> PinScreen.VALIDATION_CREATE_NEW_PURCHASE_CODE
                PinMode.CREATION -> PinScreen.CREATION_CREATE_NEW_PURCHASE_CODE
                else -> PinScreen.CONFIRMATION_CREATE_NEW_PURCHASE_CODE
            }
            StepType.EDIT_PARENTAL_CODE_STEP -> when (pinMode) {
                PinMode.VALIDATION -> PinScreen.VALIDATION_CREATE_NEW_PARENTAL_CODE
                PinMode.CREATION -> PinScreen.CREATION_CREATE_NEW_PARENTAL_CODE
                else -> PinScreen.CONFIRMATION_CREATE_NEW_PARENTAL_CODE
            }
            StepType.PIN_EDIT_PARENTAL_CODE_STEP -> PinScreen.VALIDATION_CREATE_NEW_PARENTAL_CODE
            StepType.PIN_EDIT_PURCHASE_CODE_STEP -> PinScreen.VALIDATION_CREATE_NEW_PURCHASE_CODE
            StepType.SWITCH_KID_TO_STANDARD_PROFILE -> PinScreen.VALIDATION_SWITCH_PROFIL
            StepType.PIN_UNLOCK_PLAYER_STEP -> PinScreen.VALIDATION_PLAYER_PARENTAL_CODE
            StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP -> PinScreen.VALIDATION_PARENTAL_CONTROL_LEVEL_CODE
            StepType.PIN_DISABLE_KID_MODE_STEP -> PinScreen.VALIDATION_PIN_KID_PARENTAL_CODE
            StepType.PIN_EDIT_LOCKED_CHANNEL_STEP -> PinScreen.VALIDATION_LOCKED_CHANNEL_EDIT
            else ->
                if (pinMode == PinMode.CREATION) PinScreen.CREATION_PIN_CREATION
                else PinScreen.CONFIRMATION_PIN_CREATION
        }

    /**
     * Displays the correct title, subtitle, and optional error message for the given screen.
     * 
     * @param pinScreen screen whose texts are shown.
     * @param error error view state.
     */
    private fun showPinState(pinScreen: PinScreen, error: PinError = PinError.HIDE) {
        requireView().findViewById<TextView>(R.id.title).setText(pinScreen.getTitle())
        requireView().findViewById<TextView>(R.id.subtitle).setText(pinScreen.getSubtitle())

        if (error == PinError.HIDE) {
            val errorTextView =
                requireView().findViewById<TextView>(R.id.error_message)
            ViewAnimations.hide(errorTextView)
        }

        val errorMessage = pinScreen.getErrorMessages()[error]
        errorMessage?.let {
            val errorTextView =
                requireView().findViewById<TextView>(R.id.error_message)
            ViewAnimations.show(errorTextView)
            requireView().findViewById<TextView>(R.id.error_message).setText(it)
            requireView().findViewById<PinCodeView>(R.id.pin_code_view).clearPin()
        }
    }

    // ---------- State helpers ----------

    private fun prepareStepState(){
        val activity = activity as BaseActivity

        lockedOut = activity.canBypassPinCheck(getProfileState())

        val profileState = getProfileState()?.copy()

        if(profileState?.step == StepType.RESET_PARENTAL_CODE_EDITION_STEP){
            profileState.step = StepType.PIN_EDIT_PARENTAL_CODE_STEP
        }

        var handled = false

        if(lockedOut) {
            savedProfile = profileState
            pinMode = PinMode.CREATION
            getProfileState()?.step = StepType.RESET_PARENTAL_CODE_EDITION_STEP
            handled = true
        }

        if(!handled && lockedOut){
            pinMode = PinMode.CREATION
            savedProfile = profileState
            getProfileState()?.step = StepType.RESET_PARENTAL_CODE_EDITION_STEP
        }

        showPinState(resolvePinScreen(getProfileState()))

    }


    companion object {
        /** PIN that cannot be chosen. */
        private const val FORBIDDEN_PIN = "0000"
        /** Lockout duration in seconds (15 minutes). */
        private const val PIN_EDITION_LOCKED_DELAY = 60 * 15
        /** Preference key of the lockout start time, in seconds. */
        private const val PIN_EDITION_LOCKED_TIME = "PIN_EDITION_LOCKED_TIME"
        /** Preference key of the failed attempt count. */
        private const val PIN_EDITION_RETRY = "PIN_EDITION_RETRY"

        fun newInstance(): PinCreationFragment = PinCreationFragment()
    }

}
