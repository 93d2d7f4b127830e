package miroria.voo.be.voo_mobile.ui.base

/**
 * Only close must be implemented. onDismissed defaults to doing nothing.
 */
interface Dismissible {

    /** The view has been removed from the screen**/
    fun onDismissed() {}

    fun close()

}
