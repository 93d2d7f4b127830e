/*
 * Tracks a player session for the video player activity. It opens sessions through the view model,
 * forwards play, pause, scrubbing, keep-alive and teardown events with the current position in
 * seconds, and saves bookmarks for on-demand and catch-up content. initWithPlayer must run first:
 * every position read goes through mediaPlayer, and errors go to errorListener, which is a no-op
 * until then. Session creation suspends the caller until the UI-thread request reports a session
 * or null. A NotLoggedIn failure triggers one token refresh and one retry, guarded by sessionOpen.
 */
package miroria.voo.be.voo_mobile.ui.player

import android.view.View
import be.vootvplus.app.R
import be.talrovex.player.PlayerSessionListener
import be.talrovex.player.mediaplayer.AbstractMediaPlayer
import be.talrovex.player.mediaplayer.AbstractSessionHandler
import be.talrovex.player.mediaplayer.CompletionListener
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.PlayerSession
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.network.error.ErrorCode
import miroria.voo.be.voo_mobile.viewmodel.PlayerViewModel

class PlayerSessionHandler(
    val activity: VideoPlayerActivity,
    private val playerViewModel: PlayerViewModel) : AbstractSessionHandler() {

    /**
     * Readable by anyone but replaced only by initWithPlayer.
     */
    var errorListener: (PlayerError) -> Unit
        private set

    init {
        errorListener = {}
    }

    // Set after a token refresh, so a further NotLoggedIn error is reported instead of retried
    private var sessionOpen = false

    override fun initWithPlayer(errorListener: (PlayerError) -> Unit, mediaPlayer: AbstractMediaPlayer<View>) {
        this.errorListener = errorListener
        this.mediaPlayer = mediaPlayer
    }

    override fun playNotification(session: PlayerSession?) {
        playerViewModel.postAction(currentPositionSecs(), session?.sessionId)
    }

    override fun pauseNotification(session: PlayerSession?) {
        playerViewModel.postEvent(currentPositionSecs(), session?.sessionId)
    }

    override fun keepAlive(playerSession: PlayerSession) {
        playerViewModel.removeRecording(playerSession.sessionId, currentPositionSecs())
    }

    override fun scrubbingNotification(
        fromPositionSecs: Long,
        currentPositionSecs: Long,
        session: PlayerSession?
    ) {
        playerViewModel.postRating(fromPositionSecs, currentPositionSecs, session?.sessionId)
    }

    /**
     * Integer division by 1000, so a currentTime of 90500 gives 90.
     */
    private fun currentPositionSecs() = mediaPlayer.player.currentTime / 1000

    /**
     * Suspends until the listener fires and resumes with true only when a non-null session
     * arrived, which is also stored as playerSession.
     */
    override suspend fun createSession(item: VideoContent?) = suspendCancellableCoroutine<Boolean> { continuation ->
        runCreateSessionOnUi(item, object : PlayerSessionListener {
                override fun onPlayerSessionAcquired(session: PlayerSession?) {
                    // Skips a cancelled or already resumed continuation, since resuming twice
                    // would throw.
                    if(continuation.isActive) {
                        playerSession = session
                        continuation.resume(session != null)
                    }
                }
        })
    }

    private fun runCreateSessionOnUi(item: VideoContent?, listener: PlayerSessionListener) {
        activity.runOnUiThread {
            // item is asserted non-null here, so createSession(null) throws.
            playerViewModel.loadPlayerSession(item!!).observeWithError(activity, activity.errorManager, { resource ->
                if (resource.status == Status.Loading) {
                    // A successful load resets sessionOpen, so a later NotLoggedIn can trigger a
                    // fresh refresh.
                    sessionOpen = false
                    // The session is null when the resource carries no data, which createSession
                    // turns into false.
                    listener.onPlayerSessionAcquired(resource.data?.playerSession)
                    activity.scheduleChannelRefresh()
                } else if (resource.status == Status.Error) {

                    var err: String? = resource.message

                    // On the first NotLoggedIn, the token is refreshed and, on success,
                    // sessionOpen is set and the whole request is repeated with the same item and
                    // listener.
                    if (resource.data?.errorType == ErrorCode.NotLoggedIn && !sessionOpen) {
                        activity.refreshToken(object : CompletionListener {
                            override fun onSuccess() {
                                sessionOpen = true
                                runCreateSessionOnUi(item, listener)
                            }

                            override fun onError(message: String?, error: Throwable?) {
                                if (message != null) {
                                    // A message from the failed refresh replaces the original
                                    // error text.
                                    err = message
                                }
                                errorListener(
                                    PlayerError(
                                        activity.getString(R.string.error_global_title), Date(),
                                        err ?: activity.getString(R.string.error_global_message)
                                    )
                                )
                                // Resolves the waiting createSession with false.
                                listener.onPlayerSessionAcquired(null)
                            }
                        })
                    }
                    // The request is retried once the token refresh succeeds
                    if (!sessionOpen && resource.data?.errorType == ErrorCode.NotLoggedIn) {
                        return@observeWithError
                    }
                    // Reached for any other error, or for NotLoggedIn after a refresh has already
                    // happened.
                    errorListener(
                        PlayerError(
                            activity.getString(R.string.error_global_title), Date(),
                            err ?: activity.getString(R.string.error_global_message)
                        )
                    )
                } else if (resource.status == Status.Success) {
                }
            }, { })
        }
    }

    override fun saveBookmark(item: VideoContent?) {
        // Bookmarks only after 5% of the duration; e.g. for a duration of 3600000 the current time
        // must be at least 180000.
        val minimumProgress = 0.05

        if (item != null && (item.videoType == VideoType.VOD || item.videoType.isCatchUp()) &&
            mediaPlayer.player.currentTime >= minimumProgress * mediaPlayer.player.duration &&
            item.contentIdentifier != null) {

            // When item.id has a comma after its first character, contentIdentifier is cut to the
            // length of the part of item.id before that comma; e.g. id "abc,2" keeps the first 3
            // characters.
            val id = if (item.id.indexOf(',') > 0) {
                item.contentIdentifier?.substring(0, item.id.indexOf(','))
            } else {
                item.contentIdentifier
            }
            // Reports the position in seconds under the chosen id.
            playerViewModel.reportSession(currentPositionSecs(), id)
        }
    }

    override fun handleExpiredDismiss() {
        activity.finish()
    }

    override fun destroySession(session: PlayerSession?) {
        // Saves the position under the session id, then leaves the channel.
        playerViewModel.saveProgress(currentPositionSecs(), session?.sessionId)
        activity.leaveChannel()
    }
}
