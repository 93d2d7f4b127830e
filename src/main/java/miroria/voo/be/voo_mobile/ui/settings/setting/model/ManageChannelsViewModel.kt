/*
 * Settings view model for channel management that builds a fixed list of action rows and publishes
 * that list through the inherited live data. Each row's click posts its own title string resource
 * to the inherited messages stream. The lock-channels row is added only when the device reports
 * channel lock support. bindProfile writes the given profile into the profile store as its master
 * profile.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

import app.config.device.DeviceUtils
import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.viewmodel.BaseSettingsViewModel

class ManageChannelsViewModel(
    smartLockManager: CredentialManager,
    userManager: ProfileStore,
    ates: Ates

) : BaseSettingsViewModel(
    smartLockManager,
    userManager,
    ates
) {

    override val items: MutableList<SettingsItem> = mutableListOf()

    init {
        itemsLive.setValue(items)
        buildItems()
    }

    private fun buildItems() {
        // Clearing first keeps a rebuild from duplicating rows.
        items.clear()

        items.add(
            ActionRow(
                null,
                R.string.manage_channels_item_renumber,
                null,
                action = { messages.setValue(R.string.manage_channels_item_renumber) }
            )
        )

        if (DeviceUtils.isChannelLockSupported()) {
            items.add(
                ActionRow(
                    null,
                    R.string.settings_lock_channels_title,
                    null,
                    action = { messages.setValue(R.string.settings_lock_channels_title) }

                )
            )
        }
    }

    /**
     * Sets the manager's current master profile
     *
     * @param profile
     */
    fun bindProfile(profile: Profile) {
        userManager.masterProfile = profile
    }
}
