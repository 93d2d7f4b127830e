package miroria.voo.be.voo_mobile.ui.player

/**
 * Error callback that ignores the message.
 */
object NoOpStringConsumer : (String) -> Unit {
    /**
     * Returns Unit, so any message passed here is dropped.
     */
    override fun invoke(message: String) = Unit
}
