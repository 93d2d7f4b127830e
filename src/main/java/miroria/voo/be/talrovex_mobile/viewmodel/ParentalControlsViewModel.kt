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
    private val items: MutableList<SettingsItem> = ArrayList()

    override fun getItems(): MutableList<SettingsItem>
    {
        return items
    }

    init
    {
        // Update the live data for elements.
        itemsLive.value = getItems()

        // Runs after itemsLive is set, but fills the same list instance that itemsLive holds, so
        // that value ends up holding the four rows.
        populateItems()
    }

    fun populateItems()
    {
        // Clearing first lets repeated calls rebuild the rows without duplicates.
        items.clear()

        items.add(ActionRow(
            null,
            titleRes = R.string.settings_controls_item_purchase_code,
            value = null,
            onClickAction = {
                messages.value = R.string.settings_controls_item_purchase_code
            }
        ))

        items.add(ActionRow(
            null,
            titleRes = R.string.settings_controls_item_parental_code,
            value = null,
            onClickAction = {
                messages.value = R.string.settings_controls_item_parental_code
            }
        ))

        items.add(ActionRow(
            null,
            titleRes = R.string.settings_controls_item_parental_level,
            value = null,
            onClickAction = {
                messages.value = R.string.settings_controls_item_parental_level
            }
        ))

        // The toggle starts from the master profile's setting.
        val lockProfiles = userManager.getMasterProfile()?.kidsProfilesPinLocked ?: false

        // With no master profile the toggle starts off. This is the only row here with
        // lockContentVisibility set to true.
        items.add(MultiChoiceItem(
            titleRes = R.string.settings_controls_item_lock_profiles,
            subtitleRes = R.string.settings_controls_item_lock_profiles_text,
            onClickAction = {
                messages.value = R.string.settings_controls_item_lock_profiles
            },
            lockContentVisibility = true,
            initializeValue = lockProfiles
        ))
    }

    fun updateProfile(profile: Profile)
    {
        // Only stores the profile; the rows are not rebuilt, so populateItems must run again for
        // the lock toggle to reflect it.
        userManager.setMasterProfile(profile)
    }
}
