/*
 * Clickable row with an optional title and subtitle whose click runs the stored action.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

class LabeledItem(
    private val action: () -> Unit,
    var title: String? = null,
    var subtitle: String? = null,
    iconRes: Int? = null) : SettingsItem() {

    // the icon is ignored by this item
    fun setIconRes(iconRes: Int?) {}

    /**
     * Every instance reports view type zero.
     */
    override val viewType: Int
        get() = 0

    override fun onClick() {
        action()
    }

}
