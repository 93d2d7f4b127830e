/*
 * Pairs an optional message id with string format arguments.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

class FormatArgs (
    var messageId: Int? = null,
    vararg args: String
) {
    val formatArgs = mutableListOf<String>()

    init {
        formatArgs.addAll(args)
    }
}
