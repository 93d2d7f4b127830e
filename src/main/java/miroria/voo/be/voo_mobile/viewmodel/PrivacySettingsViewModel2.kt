/*
 * Holds the privacy settings screen: a fixed list of one header and one multi-select
 * recommendations item, published once to the base class's itemsLive at construction. Choosing the
 * item posts its string resource id to messages.
 */
package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.OptionItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class PrivacySettingsViewModel2(
    smartLockManager: CredentialManager,
    userManager: ProfileStore,
        ates: Ates)
    : BaseSettingsViewModel(smartLockManager, userManager, ates) {

    private val settingsItems: List<SettingsItem> = listOf(
            OptionItem(R.string.settings_privacy_header),
            MultiChoiceItem(
                    viewType = R.string.settings_privacy_item_recommandations,
                    maxSelection = 0,
                    isMultiSelect = true,
                    isCloseOnSelect = false,
                    action = { messages.setValue(R.string.settings_privacy_item_recommandations) })
    )

    override val items: List<SettingsItem> get() = settingsItems

    /**
     * Runs after settingsItems is initialised because Kotlin runs initialisers in declaration
     * order; placed above it, items would return null.
     */
    init {
        itemsLive.setValue(items)
    }
}
