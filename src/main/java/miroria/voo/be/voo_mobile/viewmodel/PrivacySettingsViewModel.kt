/*
 * Supplies the privacy settings screen's entries to the base settings view model: a header option
 * followed by a recommendations multi-choice entry.
 */
package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.OptionItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class PrivacySettingsViewModel(
    smartLockManager: CredentialManager,
    userManager: ProfileStore,
    ates: Ates
) : BaseSettingsViewModel(smartLockManager, userManager, ates) {

    /**
     * Built once per instance. The multi-choice entry is created with 0, false and an empty
     * callback, so a choice made on it changes nothing here.
     */
    private val settingsItems = listOf(
        OptionItem(R.string.settings_privacy_header, false),
        MultiChoiceItem(R.string.settings_privacy_item_recommandations, 0, false) {}
    )

    override val items: List<SettingsItem>
        get() = settingsItems
}
