/*
 * Restarts a video at a given position from a coroutine. It checks permission, creates a session
 * on the Default dispatcher, and copies that session's source onto the content. It then starts the
 * player with the redirected content, session id and customer id, launches keep-alive, and seeks.
 * It returns early if permission is refused or no session is made.
 */
package be.talrovex.player.mediaplayer

import be.talrovex.player.model.VideoContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResumeSession(private val videoContent: VideoContent, private val mediaPlayer: AbstractMediaPlayer<*>, private val timeToSeek: Long) {
    suspend fun run() {
        if (!mediaPlayer.checkPermission(videoContent)) return
        // A missing session handler gives null, which also ends the run.
        if (withContext(Dispatchers.Default) { mediaPlayer.sessionHandler?.createSession(videoContent) } != true) return
        videoContent.source = mediaPlayer.sessionHandler?.playerSession?.source

        with(mediaPlayer.player) {
            start(
                withContext(Dispatchers.Default) { mediaPlayer.handleRedirect(videoContent) },
                sessionId = withContext(Dispatchers.Default) { mediaPlayer.getSessionId() },
                customerId = withContext(Dispatchers.Default) { mediaPlayer.getCustomerId() }
            )
            mediaPlayer.sessionHandler?.launchKeepAlive()
            mediaPlayer.seekTo(timeToSeek)
        }
    }
}
