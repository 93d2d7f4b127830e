/*
 * Builds a fixed list of three settings rows, an explanation and one action row each for the start
 * and end guard, and publishes it once to itemsLive when constructed. Tapping an action row posts
 * that row's own string resource to messages, so observers can tell which guard was chosen.
 */
package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.OptionItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

/**
 * Guard-time settings: an explanation and entries for the start and end guard of a recording.
 */
class RecordingGuardViewModel(
    smartLockManager: CredentialManager,
    userManager: ProfileStore,
    ates: Ates,
) : BaseSettingsViewModel(smartLockManager, userManager, ates) {
    /**
     * Declared above the init block because initializers run in textual order, so items is already
     * set when init publishes it.
     */
    private val recordingGuardItems: List<SettingsItem> = listOf(
        OptionItem(R.string.guard_time_setting_explanation),
        ActionRow(iconRes = null, viewType = R.string.recording_details_start_guard,
            text = null,
            action = { messages.setValue(R.string.recording_details_start_guard) }),
        ActionRow(iconRes = null, viewType = R.string.recording_details_end_guard,
            text = null,
            action = { messages.setValue(R.string.recording_details_end_guard) })
    )

    /**
     * Returns the same list instance on every read.
     */
    override val items: List<SettingsItem>
        get() = recordingGuardItems

    init {
        itemsLive.setValue(items)
    }
}
