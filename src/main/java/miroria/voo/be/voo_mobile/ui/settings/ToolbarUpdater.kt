/*
 * Contract for setting a host activity's screen title and icon, from either a string or a string
 * resource, with the settings drawable as the default icon.
 */
package miroria.voo.be.voo_mobile.ui.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import be.vootvplus.app.R

interface ToolbarUpdater {
    fun setTitle(title: String, attachedActivity: FragmentActivity, iconRes: Int = R.drawable.ic_settings)

    fun setTitleResource(@StringRes titleRes: Int, attachedActivity: FragmentActivity, @DrawableRes iconRes: Int = R.drawable.ic_settings)
}
