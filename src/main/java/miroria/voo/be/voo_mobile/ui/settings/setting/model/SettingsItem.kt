/*
 * Base for settings rows: enabled by default, and each row supplies its click and view type.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

abstract class SettingsItem {
    var isEnabled: Boolean = true

    abstract fun onClick()
    abstract val viewType: Int
}
