/*
 * Builds the parental-controls settings list: three action rows and a profile-lock toggle, each of
 * which posts its own string resource ID to messages when used. The list object is handed to
 * itemsLive before populateItems fills it. updateProfile only swaps the stored master profile, so
 * populateItems must run again for the toggle to show a new value.
 */
package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class ParentalControlsViewModel(
    smartLockManager: CredentialManager,
    userManager: ProfileStore,
    ates: Ates
) : BaseSettingsViewModel(smartLockManager, userManager, ates)
{
    /**
     * Declared above init because property initializers and init blocks run in textual order, and
     * init reads this list.
     */
    override val items: MutableList<SettingsItem> = ArrayList()

    init
    {
        // Update the live data for elements.
        itemsLive.value = items

        populateItems()
    }

    fun populateItems()
    {
        // Clearing first lets populateItems be called again without duplicating rows.
        items.clear()

        items.add(ActionRow(
            null,
            viewType = R.string.settings_controls_item_purchase_code,
            text = null,
            action = {
                messages.value = R.string.settings_controls_item_purchase_code
            }
        ))

        items.add(ActionRow(
            null,
            viewType = R.string.settings_controls_item_parental_code,
            text = null,
            action = {
                messages.value = R.string.settings_controls_item_parental_code
            }
        ))

        items.add(ActionRow(
            null,
            viewType = R.string.settings_controls_item_parental_level,
            text = null,
            action = {
                messages.value = R.string.settings_controls_item_parental_level
            }
        ))

        // The toggle starts from the master profile's setting.
        val lockProfiles = userManager.masterProfile?.kidsProfilesPinLocked ?: false

        // isMultiSelect carries the lock state, and it is false when there is no master profile.
        items.add(MultiChoiceItem(
            viewType = R.string.settings_controls_item_lock_profiles,
            maxSelection = R.string.settings_controls_item_lock_profiles_text,
            action = {
                messages.value = R.string.settings_controls_item_lock_profiles
            },
            isCloseOnSelect = true,
            isMultiSelect = lockProfiles
        ))
    }

    fun updateProfile(profile: Profile)
    {
        userManager.masterProfile = profile
    }
}
