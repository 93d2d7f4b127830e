package miroria.voo.be.voo_mobile.ui.settings.setting.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Generic row item with an icon, a title (viewType holds its string resource),
 * an optional text, a badge and a trailing icon
 *
 * @param viewType title string resource
 * @param action click listener
 */

class ActionRow(
    @DrawableRes val iconRes: Int?,
    @StringRes override val viewType: Int,
    var text: String?,
    var badge: Int? = null,
    @DrawableRes var trailingIcon: Int? = null,
    private val action: () -> Unit
) : SettingsItem() {

    /**
     * This stays true after startLoading until url is assigned, even if it is assigned null or
     * empty.
     */
    private var loading = false

    // an empty url reads as null; setting a url ends the loading state
    var url: String? = null
        get() = if (field.isNullOrEmpty()) null else field
        set(value) {
            field = value
            loading = false
        }

    override fun onClick() = action()

    fun startLoading() {
        loading = true
    }

    fun isLoading(): Boolean = loading

    /**
     * The badge shows when there is either a badge count or a non-empty url.
     */
    fun getBadgeVisibility(): Visibility =
        if (badge == null && url.isNullOrEmpty()) Visibility.GONE else Visibility.VISIBLE

    /**
     * A null iconRes hides the icon slot.
     */
    fun getIconVisibility(): Visibility =
        if (iconRes != null) Visibility.VISIBLE else Visibility.GONE

    enum class Visibility { VISIBLE, GONE }

}
