/*
 * Callback that reports only success, with a Boolean result and no error path.
 */
package be.talrovex.player.mediaplayer

interface CompletionListenerWithBooleanResult {
    fun onSuccess(response: Boolean)
}
