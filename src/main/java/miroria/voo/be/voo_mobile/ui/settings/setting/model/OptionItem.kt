/*
 * Static option row with a fixed checked state and an optional icon; clicking does nothing.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

import androidx.annotation.DrawableRes

class OptionItem(
    override val viewType: Int,
    val isChecked: Boolean = false,
    @DrawableRes val iconRes: Int? = null
) : SettingsItem() {

    override fun onClick() {
        // no op
    }

}
