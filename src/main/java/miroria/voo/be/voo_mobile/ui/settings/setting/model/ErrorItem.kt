/*
 * Row holding an error message; clicking it does nothing.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model

class ErrorItem(override val viewType: Int, val error: String) : SettingsItem() {
    override fun onClick() {
        val noOp: () -> Unit = {}
        noOp()
    }

}
