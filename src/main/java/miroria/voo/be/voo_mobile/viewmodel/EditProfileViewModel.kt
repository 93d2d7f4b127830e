/*
 * Supplies the profile editing settings screen with three fixed rows: an edit button, a
 * kid-profile choice and a delete button. Each row's action posts its own label resource to
 * messages. After the rows are built, init disables the kid and delete rows and publishes the list
 * to itemsLive.
 */
package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class EditProfileViewModel(smartLockManager: CredentialManager, userManager: ProfileStore, ates: Ates): BaseSettingsViewModel(smartLockManager, userManager, ates) {

    private val profileOptions : List<SettingsItem> = listOf(
        ActionRow(
            null,
            R.string.edit_profile_edit_profile_button,
            null,
            action = { messages.value = R.string.edit_profile_edit_profile_button }
        ),
        MultiChoiceItem(
            R.string.edit_profile_is_kid_label,
            0,
            false,
            action = { messages.value = R.string.edit_profile_is_kid_label }
        ),
        ActionRow(
            null,
            R.string.edit_profile_delete_profile_button,
            null,
            action = { messages.value = R.string.edit_profile_delete_profile_button }
        )
    )

    override val items: List<SettingsItem> get() {
        return profileOptions
    }

    init {
        // Rows are matched by viewType against the label resource ids; when no row matches, find
        // returns null and nothing is disabled.
        profileOptions.find { it.viewType == R.string.edit_profile_delete_profile_button }?.isEnabled = false
        profileOptions.find { it.viewType == R.string.edit_profile_is_kid_label }?.isEnabled = false

        itemsLive.value = items
    }
}
