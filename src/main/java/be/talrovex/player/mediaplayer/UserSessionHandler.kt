package be.talrovex.player.mediaplayer

import be.talrovex.player.ParentalPermissionListener
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.VideoContent

interface UserSessionHandler {

    fun onError(playerError: PlayerError)

    fun checkPermission(videoContent: VideoContent, parentalPermissionListener: ParentalPermissionListener)

    fun startStreamingRequest(videoContent: VideoContent, completionListener: CompletionListener)

    fun refreshToken(completionListener: CompletionListener)

    /**
     * The result comes through the listener; "in String" lets a listener typed to any supertype of
     * String be passed.
     */
    fun getSessionId(completionListener: CompletionListenerWithResult<in String>)

    fun getCustomerId(completionListener: CompletionListenerWithResult<in String>)
}
