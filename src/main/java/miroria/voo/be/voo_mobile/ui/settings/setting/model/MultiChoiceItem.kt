/*
 * Choice-list row holding a selection limit, a multi-select mode, string arguments and a
 * close-on-select flag; clicking runs the action.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

class MultiChoiceItem(
    override val viewType: Int,
    var maxSelection: Int,
    var isMultiSelect: Boolean,
    var additionalArgs: Array<String> = arrayOf(),
    val isCloseOnSelect: Boolean = true,
    var action: () -> Unit
) :
    SettingsItem() {

    override fun onClick() {
        action()
    }

}
