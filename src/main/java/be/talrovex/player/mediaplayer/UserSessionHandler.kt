/*
 * Callbacks into the host app for errors, parental checks, starting streams, token refresh and
 * session or ID lookups; each asynchronous call reports back through a completion listener.
 */
package be.talrovex.player.mediaplayer

import be.talrovex.player.ParentalPermissionListener
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.VideoContent

interface UserSessionHandler {

    fun onError(playerError: PlayerError)

    fun checkParentalPermission(videoContent: VideoContent, parentalPermissionListener: ParentalPermissionListener)

    fun startStreaming(videoContent: VideoContent, completionListener: CompletionListener)

    fun refreshToken(completionListener: CompletionListener)

    fun ensureSession(completionListener: CompletionListener)

    /**
     * The in-projection lets a listener typed for any supertype of String receive the result.
     */
    fun fetchSessionId(completionListener: CompletionListenerWithResult<in String>)

    fun fetchPublicId(completionListener: CompletionListenerWithResult<in String>)
}
