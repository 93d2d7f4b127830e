/*
 * Callback contract for reporting a VideoContent the user picked.
 */
package be.talrovex.control.mobile.channelsList.listener

import be.talrovex.player.model.VideoContent

interface VideoContentListener {

    fun onVideoContentPicked(videoContent: VideoContent)
}
