/*
 * Supplies the language and subtitle settings screen with a fixed list of four rows and publishes
 * that list once through the inherited itemsLive during construction. Each row's action only
 * writes its own title resource into the inherited messages value, so observers learn which row
 * was tapped, not any stored choice.
 */
package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class LanguageSettingsViewModel(smartLockManager: CredentialManager, userManager: ProfileStore, ates: Ates) :
    BaseSettingsViewModel(smartLockManager, userManager, ates) {

    /**
     * This is declared before the init block, so it is already built when init reads items. Kotlin
     * runs initializers in textual order, so moving it below init would publish null.
     */
    private val settingsItems = listOf<SettingsItem>(
        ActionRow(
            null,
            R.string.language_subtitle_audio_language_title,
            null,
            action = {
                messages.value = R.string.language_subtitle_audio_language_title
            }),

        MultiChoiceItem(
            R.string.language_subtitle_subtitles_activation_title,
            R.string.language_subtitle_subtitles_activation_description,
            false,
            action = {
                messages.value = R.string.language_subtitle_subtitles_activation_title
            }),

        ActionRow(
            null,
            R.string.language_subtitle_subtitle_language_title,
            null,
            action = {
                messages.value = R.string.language_subtitle_subtitle_language_title
            }),
        MultiChoiceItem(
            R.string.language_subtitle_audio_description_title,
            R.string.language_subtitle_audio_description_description,
            false,
            action = {
                messages.value = R.string.language_subtitle_audio_description_title
            })
    )

    init {
        itemsLive.value = items
    }


    /**
     * The getter returns the same list instance on every call, so init and later readers share one
     * list.
     */
    override val items: List<SettingsItem> get() {
        return settingsItems
    }
}
