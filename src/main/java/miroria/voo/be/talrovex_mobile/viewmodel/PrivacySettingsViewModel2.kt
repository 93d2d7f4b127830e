package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.OptionItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

/**
 * Offers a privacy header and one recommendations toggle. The list is fixed when the view model is
 * built.
 */
class PrivacySettingsViewModel2(
    smartLockManager: CredentialManager,
    userManager: ProfileStore,
        ates: Ates)
    : BaseSettingsViewModel(smartLockManager, userManager, ates) {

    /**
     * Tapping the toggle posts its title id to messages.
     */
    private val settingsItems: List<SettingsItem> = listOf(
            OptionItem(titleId = R.string.settings_privacy_header),
            MultiChoiceItem(
                    titleId = R.string.settings_privacy_item_recommandations,
                    descriptionId = 0,
                    isActivated = true,
                    hasDivider = false,
                    action = { messages.p(R.string.settings_privacy_item_recommandations) })
    )

    override fun getItems(): List<SettingsItem> = settingsItems

    /**
     * This init block follows settingsItems, and Kotlin runs initialisers in declaration order.
     * Moving it above the list would publish null items.
     */
    init {
        itemsLive.p(getItems())
    }
}
