/*
 * Row for a lockable channel; clicking passes this item and the channel's current lock state to
 * the action.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

import app.model.LockedChannel

class ChannelToggleItem(
    val channel: LockedChannel,
    private val action: (ChannelToggleItem, Boolean) -> Unit
) : SettingsItem() {

    override val viewType: Int
        get() = 0

    override fun onClick() {
        action(this, channel.isLocked)
    }
}
