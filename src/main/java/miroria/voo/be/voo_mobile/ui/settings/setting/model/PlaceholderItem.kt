/*
 * Empty row with view type zero that ignores clicks.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

class PlaceholderItem : SettingsItem() {

    override fun onClick() {
        // no op
    }

    override val viewType: Int
        get() = 0

}
