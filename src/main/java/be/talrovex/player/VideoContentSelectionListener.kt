/*
 * Notified when a video content is selected, and when a restart of it starts and ends.
 */
package be.talrovex.player

import be.talrovex.player.model.VideoContent

interface VideoContentSelectionListener {
    fun onVideoContentSelected(videoContent: VideoContent)
    fun startRestart(videoContent: VideoContent)
    fun endRestart(videoContent: VideoContent)
}
