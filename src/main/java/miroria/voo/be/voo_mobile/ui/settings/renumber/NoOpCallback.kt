/*
 * A reusable callback that does nothing when invoked.
 */
package miroria.voo.be.voo_mobile.ui.settings.renumber

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
