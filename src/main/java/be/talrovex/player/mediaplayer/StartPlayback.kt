package be.talrovex.player.mediaplayer

import be.talrovex.player.chromecast.ChromecastWrapper
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <V> AbstractMediaPlayer<V>.startPlayback(videoContent: VideoContent, timeCode: Long?) {
    // Don't start without permission for this content
    if (!checkPermission(videoContent)) return

    // Downloads start without creating a session, using the stored ids or empty strings.
    if (videoContent.videoType == VideoType.DOWNLOAD) {
        player.start(
            videoContent,
            videoContent.sessionId.orEmpty(),
            videoContent.customerId.orEmpty(),
        )
        return
    }

    withContext(Dispatchers.Default) {
        getSessionId()
    }

    // The login service must grant the stream before a session is asked for
    if (!doesStartStreamingSucceed(videoContent)) return

    // A null result, including when there is no session handler, stops here. False skips starting
    // the player but still applies the bookmark and cast steps.
    val sessionCreated = withContext(Dispatchers.Default) {
        sessionHandler?.createSession(videoContent)
    } ?: return

    if (sessionCreated) {
        videoContent.let {
            // The source is set before handleRedirect reads this content.
            it.source = sessionHandler?.playerSession?.source
            player.start(
                withContext(Dispatchers.Default) { handleRedirect(videoContent) },
                withContext(Dispatchers.Default) { getSessionId() },
                withContext(Dispatchers.Default) { getCustomerId() },
            )
        }

        sessionHandler?.launchKeepAlive()
    }

    // Position to resume from: the time code a restarted session was given, else a bookmark
    var currentPosition: Long? = timeCode?.takeIf { it > 0 }?.also { seekTo(it) }
    sessionHandler?.let { handler ->
        if (currentPosition == null && handler.shouldStartFromBookmark(videoContent) && !videoContent.personallyViewedCompletely) {
            videoContent.bookmark?.let { bookmark ->
                val bookmarkLong = bookmark.toLong()
                seekTo(bookmarkLong)
                currentPosition = bookmarkLong
            }
        }
    }

    // Casting resumes from the time code or the bookmark, or passes null.
    if (player.chromecastWrapper?.castState == ChromecastWrapper.State.CONNECTED) {
        player.chromecastWrapper?.cast(currentPosition)
    }
}
