package miroria.voo.be.voo_mobile.ui.base

/**
 * Both have defaults: onDismissed does nothing, and close does what onDismissed does.
 */
interface Dismissible {

    /** The view has been removed from the screen**/
    fun onDismissed() {}

    fun close() { onDismissed() }

}
