/*
 * Receives remote actions as strings taken from button view tags.
 */
package miroria.voo.be.voo_mobile.ui.remote.control

interface RemoteCommandListener {
    fun onButtonPressed(command: String)
    fun onCategorySelected(category: String)
}
