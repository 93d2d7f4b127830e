/*
 * Each constant fixes two string resource ids, a title and a subtitle, which getTitle and
 * getSubtitle return unchanged. getErrorMessages ignores the constant it is called on and builds a
 * new three-entry map with mapOf on every call.
 */
package miroria.voo.be.voo_mobile.ui.profile.onboarding

import androidx.annotation.StringRes
import be.vootvplus.app.R

/**
 * The texts PinCreationFragment shows for each step and PinMode: title, subtitle, and the message
 * of each PinError. HIDE has no message, so showPinState shows none for it.
 */
enum class PinScreen(@StringRes private val title: Int, @StringRes private val subtitle: Int) {
    CREATION_PIN_CREATION(R.string.pin_creation_title, R.string.pin_creation_subtitle),
    CONFIRMATION_PIN_CREATION(R.string.pin_confirmation_title, R.string.pin_confirmation_subtitle),
    /**
     * Uses the same subtitle as CREATION_PIN_CREATION, and CREATION_CREATE_NEW_PURCHASE_CODE does
     * too, so only the title tells these creation screens apart.
     */
    CREATION_CREATE_NEW_PARENTAL_CODE(R.string.pin_new_parental_code_title, R.string.pin_creation_subtitle),
    CONFIRMATION_CREATE_NEW_PARENTAL_CODE(R.string.pin_confirm_parental_code_title, R.string.pin_confirmation_subtitle),
    /**
     * This is the only constant that uses pin_validation_subtitle.
     */
    VALIDATION_CREATE_NEW_PARENTAL_CODE(R.string.pin_current_parental_code_title, R.string.pin_validation_subtitle),
    CREATION_CREATE_NEW_PURCHASE_CODE(R.string.pin_new_purchase_code_title, R.string.pin_creation_subtitle),
    CONFIRMATION_CREATE_NEW_PURCHASE_CODE(R.string.pin_confirm_purchase_code_title, R.string.pin_confirmation_subtitle),
    /**
     * Uses the same title as the five constants after it, so only the subtitle tells these six
     * screens apart.
     */
    VALIDATION_CREATE_NEW_PURCHASE_CODE(R.string.pin_parental_code_title, R.string.pin_purchase_code_subtitle),
    VALIDATION_SWITCH_PROFIL(R.string.pin_parental_code_title, R.string.pin_switch_profile_subtitle),
    VALIDATION_PLAYER_PARENTAL_CODE(R.string.pin_parental_code_title, R.string.pin_player_subtitle),
    VALIDATION_PARENTAL_CONTROL_LEVEL_CODE(R.string.pin_parental_code_title, R.string.pin_parental_level_subtitle),
    VALIDATION_PIN_KID_PARENTAL_CODE(R.string.pin_parental_code_title, R.string.pin_kid_mode_subtitle),
    VALIDATION_LOCKED_CHANNEL_EDIT(R.string.pin_parental_code_title, R.string.pin_locked_channels_subtitle);

    /**
     * Kept as a getter over the private constructor value, so callers cannot reach the field
     * directly.
     */
    @StringRes
    fun getTitle(): Int = title

    @StringRes
    fun getSubtitle(): Int = subtitle

    /** The same messages on every screen. */
    fun getErrorMessages(): Map<PinCreationFragment.PinError, Int> = mapOf(
        PinCreationFragment.PinError.FORBIDDEN_0000 to R.string.pin_error_forbidden,
        PinCreationFragment.PinError.INCORRECT_CONFIRMATION to R.string.pin_error_confirmation,
        PinCreationFragment.PinError.INCORRECT_VALIDATION to R.string.pin_error_validation
    )
}
