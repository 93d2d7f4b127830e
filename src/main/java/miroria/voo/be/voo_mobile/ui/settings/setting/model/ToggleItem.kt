/*
 * Toggle row keyed by its title string resource; clicking runs the action and does not flip
 * isToggled.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ToggleItem(
    @DrawableRes val iconRes: Int?,
    @StringRes override val viewType: Int,
    var isToggled: Boolean = false,
    private val action: () -> Unit
) : SettingsItem() {

    override fun onClick() = action()

    /**
     * The icon shows only when an icon is set and the row is toggled on.
     */
    fun getVisibility() = if (iconRes != null && isToggled) Visibility.VISIBLE else Visibility.GONE

    enum class Visibility { VISIBLE, GONE }

}
