/*
 * Settings row whose click runs its stored action and carries a flag plus arbitrary extra
 * arguments.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

class ArgsItem(
    override val viewType: Int,
    private val action: () -> Unit,
    var isFlag: Boolean = false,
    vararg val additionalArgs: Any?
) : SettingsItem() {

    override fun onClick() = action()

}
