/*
 * Supplies default implementations of the player library's session callbacks for the video player
 * activity, so an implementer only provides the listed properties and refreshToken. Player errors
 * are routed to errorHandler, and parental checks go through a dialog and the profile screen.
 * Session and public ids are read from the Ates session, with one token refresh when they are
 * missing. ensureSession and startStreaming move to the UI thread, observe view-model resources,
 * and answer the player's completion listener from the resource status.
 */
package miroria.voo.be.voo_mobile.ui.player

import androidx.lifecycle.Observer
import be.vootvplus.app.R
import be.talrovex.player.ParentalPermissionListener
import be.talrovex.player.mediaplayer.CompletionListener
import be.talrovex.player.mediaplayer.CompletionListenerWithResult
import be.talrovex.player.mediaplayer.UserSessionHandler
import be.talrovex.player.model.PlayerError
import be.talrovex.player.model.VideoContent
import com.example.atessdk.Ates
import java.util.Date
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.viewmodel.PlayerViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

interface PlaybackHost: UserSessionHandler {
    /**
     * Holds the listener from the latest checkParentalPermission call, so the PIN result observer
     * answers the current request.
     */
    var parentalPermissionListener: ParentalPermissionListener

    val userViewModel: ProfileViewModel?

    val isParentalChecked: Boolean

    val errorHandler: (PlayerError) -> Unit

    val activity: VideoPlayerActivity

    val userManager: ProfileStore

    val playerRepository: PlayerViewModel

    val atesClient: Ates

    /**
     * Called with an adult flag and a callback that opens the profile screen for PIN entry.
     */
    val parentalDialogLauncher: (Boolean, () -> Unit) -> Unit

    override fun onError(err: PlayerError)  {
        errorHandler(err)
    }

    override fun refreshToken(completionListener: CompletionListener)

   override fun checkParentalPermission(
        videoContent: VideoContent,
        parentalPermissionListener: ParentalPermissionListener
    ) {
        this.parentalPermissionListener = parentalPermissionListener
        // Content that needs no control at the user's parental rating is allowed at once;
        // otherwise an earlier successful check also allows it without asking.
        if (videoContent.isParentalRequired(userManager.parentalRating)) {
            if (isParentalChecked) {
                this.parentalPermissionListener.onPermissionKnown(true)
            } else {
                // Playback stops before the dialog, so protected content does not keep playing
                // while the PIN is pending.
                activity.mediaPlayer.stop()

                // The adult flag is true for an adult channel or a minimum age of 18 or more; e.g.
                // minimumAge 16 on a non-adult channel gives false, and a missing age counts as 0.
                parentalDialogLauncher(videoContent.channel?.isAdult == true || (videoContent.minimumAge ?: 0) >= 18) {
                    ProfileActivity.start(
                        activity,
                        ProfileState.PLAYER_PARENTAL_CONTROL_STATE
                    )
                    // Cleared before observing, so a true left from an earlier check is not taken
                    // as this one's answer.
                    userViewModel?.pinRequiredEvent?.value = false

                    userViewModel?.pinRequiredEvent?.observeOnce(
                        activity,
                        Observer {
                            // Only a true PIN result reaches the listener; false is never reported
                            // from here.
                            if (it) {
                                this.parentalPermissionListener.onPermissionKnown(it)
                            }
                        }
                    )
                }
            }
        } else {
            this.parentalPermissionListener.onPermissionKnown(true)
        }
    }

    override fun fetchSessionId(completionListener: CompletionListenerWithResult<in String>) {
        // A cached session id is returned directly; otherwise the token is refreshed and the id is
        // read from the renewed session, where a still-missing id makes the !! assertion throw.
        if (atesClient.session.sessionId != null) {
            completionListener.onSuccess(atesClient.session.sessionId!!)
        } else {
            refreshToken(object : CompletionListener {
                override fun onSuccess() {
                    val atesSession = atesClient.session
                    completionListener.onSuccess(atesSession.sessionId!!)
                }

                // A failed refresh is reported both to the caller and to the player as a global
                // error, using the refresh message when there is one.
                override fun onError(message: String?, error: Throwable?) {
                    completionListener.onError(message, null)
                    val err = PlayerError(
                        activity.getString(R.string.error_global_title),
                        Date(),
                        message ?: activity.getString(R.string.error_global_message)
                    )
                    this@PlaybackHost.onError(err)
                }
            })
        }
    }

    override fun fetchPublicId(completionListener: CompletionListenerWithResult<in String>) {
        if (atesClient.session.account?.publicId != null) {
            completionListener.onSuccess(atesClient.session.account?.publicId!!)
        } else {
            refreshToken(object : CompletionListener {
                override fun onSuccess() {
                    val atesSession = atesClient.session
                    completionListener.onSuccess(atesSession.account?.publicId!!)
                }

                // Unlike fetchSessionId, a failed refresh here only informs the caller and raises
                // no player error.
                override fun onError(message: String?, error: Throwable?) {
                    completionListener.onError(message, null)
                }
            })
        }
    }

    override fun ensureSession(completionListener: CompletionListener) {
        // LiveData must be observed on the main thread, hence the move to the UI thread.
        activity.runOnUiThread {
            playerRepository.loadSession(activity).observeWithError(activity, activity.errorManager, fun(resource) {
                when {
                    // The listener is answered as soon as loading starts, not on Success, which is
                    // left empty.
                    resource.status == Status.Loading -> {
                        completionListener.onSuccess()
                    }
                    // A failed session load sends the user to login and closes the player.
                    resource.status  == Status.Error -> {
                        activity.navigateToLogin()
                        activity.finish()
                    }
                    resource.status  == Status.Success -> {
                    }
                }
            }, { error ->
                completionListener.onError(error, null)

                // Errors raised through observeWithError go to the caller and are also shown as a
                // global player error.
                val err = PlayerError(
                    activity.getString(R.string.error_global_title),
                    Date(),
                    error
                )
                onError(err)
            })
        }
    }

    override fun startStreaming(videoContent: VideoContent, completionListener: CompletionListener) {
        activity.runOnUiThread {
            playerRepository.startStreaming(activity, videoContent).observeWithError(activity, activity.errorManager, fun(resource) {
                // As in ensureSession, Loading counts as success for the player.
                if (resource.status == Status.Loading) {
                    completionListener.onSuccess()
                } else if (resource.status == Status.Error) {
                    // An Error resource fails the listener and raises a global player error, with
                    // a generic message when the resource carries none.
                    completionListener.onError(resource.message, null)

                    val err = PlayerError(
                        activity.getString(R.string.error_global_title),
                        Date(),
                        resource.message ?: activity.getString(R.string.error_global_message)
                    )
                    onError(err)
                } else if (resource.status == Status.Success) {
                    // Do nothing
                }
            })
        }
    }
}
