package miroria.voo.be.voo_mobile.ui.settings.setting.model

import app.model.RenumberingChannel

/**
 * Selectable channel row
 *
 * @property channel
 * @property action invoked with this item on click
 * @property isSelected
 */
class ChannelItem(
    val channel: RenumberingChannel,
    private val action: (ChannelItem) -> Unit,
    var isSelected: Boolean = false
) : SettingsItem() {

    override val viewType: Int
        get() = 0

    /**
     * The item hands itself to the action, which can read or change isSelected.
     */
    override fun onClick() {
        action(this)
    }
}
