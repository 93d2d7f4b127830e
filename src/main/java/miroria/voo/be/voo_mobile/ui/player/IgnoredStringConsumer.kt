package miroria.voo.be.voo_mobile.ui.player

/**
 * Error callback that ignores the message.
 */
object IgnoredStringConsumer : (String) -> Unit {
    /**
     * Returns Unit, so any value passed here is dropped.
     */
    override fun invoke(value: String) = Unit
}
