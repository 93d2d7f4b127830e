/*
 * Keeps the state a profile flow was opened in and maps it to that flow's first step.
 */
package miroria.voo.be.voo_mobile.ui.profile

import androidx.lifecycle.ViewModel
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ui.profile.StepType.*

class ProfileViewModel : ViewModel() {

    // Null until setState or setStateUnchecked runs.
    private var currentState: ProfileState? = null

    val state: ProfileState?
        get() = currentState

    // The when covers every ProfileState, so a new state needs a branch here. Only an unset state
    // gives null, which makes restoreStep finish the activity. The two flags become canBeBack and
    // canBeClose.
    fun toStep(): ProfileDataStep? {
        return currentState?.let {
            when (it) {
                ProfileState.SWITCH_PROFILE_STATE -> ProfileDataStep(
                    SWITCH_PROFILE_STEP,
                    false,
                    true
                )
                // Both creation states start at kid selection. Back is allowed only when
                // DeviceUtils.isTv() returns true, and close is always allowed.
                ProfileState.PROFILE_CREATION_VALIDATED_STATE -> ProfileDataStep(
                    KID_SELECTION_STEP,
                    DeviceUtils.isTv(),
                    true
                )
                ProfileState.PROFILE_CREATION_SHORTCUT_STATE -> ProfileDataStep(
                    KID_SELECTION_STEP,
                    DeviceUtils.isTv(),
                    true
                )
                ProfileState.PROFILE_EDITION_STATE -> ProfileDataStep(EDIT_NAME_AVATAR_STEP, true, true)
                // Neither FTU first step allows back or close, so onBackPressed ignores the key
                // and onFlowFinished does nothing until a step with canBeClose true is reached.
                ProfileState.FTU_STATE -> {
                    if (DeviceUtils.isTv()) {
                        ProfileDataStep(TV_FTU_STEP, false, false)
                    } else {
                        ProfileDataStep(FTU_CREATE_PARENTAL_CODE_STEP, false, false)
                    }
                }
                ProfileState.PARENTAL_CONTROL_LEVEL_EDITION_STATE -> ProfileDataStep(
                    PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP,
                    true,
                    true
                )
                ProfileState.PARENTAL_CODE_EDITION_STATE -> ProfileDataStep(
                    PIN_EDIT_PARENTAL_CODE_STEP,
                    true,
                    true
                )
                // Reset opens with back off but close on.
                ProfileState.RESET_PARENTAL_CODE_EDITION_STATE -> ProfileDataStep(
                    RESET_PARENTAL_CODE_EDITION_STEP,
                    false,
                    true
                )
                ProfileState.PURCHASE_CODE_EDITION_STATE -> ProfileDataStep(
                    PIN_EDIT_PURCHASE_CODE_STEP,
                    true,
                    true
                )
                ProfileState.PLAYER_PARENTAL_CONTROL_STATE -> ProfileDataStep(
                    PIN_UNLOCK_PLAYER_STEP,
                    true,
                    true
                )
                ProfileState.KID_MODE_STATE -> ProfileDataStep(
                    PIN_DISABLE_KID_MODE_STEP,
                    true,
                    true
                )
                ProfileState.LOCKED_CHANNEL_STATE -> ProfileDataStep(
                    PIN_EDIT_LOCKED_CHANNEL_STEP,
                    true,
                    true
                )
                // A parental lock only allows closing.
                ProfileState.PARENTAL_LOCKED_STATE -> ProfileDataStep(PARENTAL_LOCKED_STEP, false, true)
                // Like FTU, the forced reset allows neither back nor close.
                ProfileState.RESET_FORCE_PARENTAL_CODE_EDITION_STATE -> ProfileDataStep(
                    RESET_FORCE_PARENTAL_CODE_EDITION_STEP, false, false
                )
                ProfileState.SWITCH_KID_TO_STANDARD_PROFILE -> ProfileDataStep(
                    SWITCH_KID_TO_STANDARD_PROFILE,
                    true,
                    true
                )
            }
        }
    }

    fun setState(state: ProfileState) {
        this.currentState = state
    }

    // Unlike setState it accepts null, which clears the state so toStep returns null.
    fun setStateUnchecked(state: ProfileState?) {
        this.currentState = state
    }
}
