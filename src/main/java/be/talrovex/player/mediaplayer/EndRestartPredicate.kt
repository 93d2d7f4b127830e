/*
 * Tells whether a video is restart content, and can be passed anywhere a plain
 * VideoContent-to-Boolean function is expected.
 */
package be.talrovex.player.mediaplayer

import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType

internal object EndRestartPredicate : (VideoContent) -> Boolean {
    override fun invoke(content: VideoContent): Boolean {
        return content.videoType == VideoType.RESTART
    }
}
