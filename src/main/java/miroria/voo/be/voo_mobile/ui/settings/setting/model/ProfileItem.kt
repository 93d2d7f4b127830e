/*
 * Row for a possibly null profile with a highlight flag; clicking runs the stored action.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

import miroria.voo.be.voo_mobile.data.model.response.Profile

class ProfileItem(
    override val viewType: Int,
    val profile: Profile?,
    private val action: () -> Unit,
    val isHighlighted: Boolean,
) : SettingsItem() {

    override fun onClick() = action()

}
