/*
 * Backs the language settings screen with four rows for French, Dutch, German and English. Tapping
 * a row stores its code in selectedLanguage, whose setter then signals languageChanged, and init
 * publishes the rows to itemsLive.
 */
package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ArgsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class LanguageViewModel(smartLockManager: CredentialManager, userManager: ProfileStore, ates: Ates): BaseSettingsViewModel(smartLockManager, userManager, ates) {
    val languageChanged = ConsumableLiveData<Boolean>()

    /**
     * The initial "FR" is written to the field directly, so languageChanged fires only on later
     * assignments, including ones that repeat the current code.
     */
    var selectedLanguage : String = "FR"
    set(value) {
        field = value
        languageChanged.value = true
    }

    private val languages: MutableList<SettingsItem> = mutableListOf(
        ArgsItem(R.string.language_subtitle_audio_language_french, { selectedLanguage = "FR" }, false),
        ArgsItem(R.string.language_subtitle_audio_language_dutch, { selectedLanguage = "NL" }, false),
        ArgsItem(R.string.language_subtitle_audio_language_german, { selectedLanguage = "DE" }, false),
        ArgsItem(R.string.language_subtitle_audio_language_english, { selectedLanguage = "EN" }, false))

    override val items: MutableList<SettingsItem> get() {
        return languages
    }

    init {
        itemsLive.value = items
    }
}
