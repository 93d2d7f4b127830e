/*
 * Runs on the activity's refresh handler: each run loads the current channel by id, observes the
 * result with the activity as lifecycle owner, and posts itself again whatever the outcome. The
 * observer writes the loaded content back into the activity, then either restarts playback for a
 * freshly selected channel or splices the content into the live channel list. Afterwards it
 * compares the media player's current content with the activity's remembered one to flush tracking
 * progress and run the parental check. The activity's fields (videoContent, isChannelSelected,
 * currentContent, startTime, tracking flags) are shared state read and written here.
 */
package miroria.voo.be.voo_mobile.ui.player

import androidx.lifecycle.LiveData
import be.talrovex.player.ParentalPermissionListener
import be.talrovex.player.model.VideoContent
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.LiveSurfingRequest
import miroria.voo.be.voo_mobile.dialog.observeWithError

/**
 * Periodic refresh Runnable — fetches the current channel's data, updates the
 * player contents and tracking, and reschedules itself every 60 s.
 */
class PeriodicChannelUpdater(
    private val voo_mobile_VideoPlayerActivity: VideoPlayerActivity
) : Runnable {
    override fun run() {
        val liveData: LiveData<Resource<VideoContent?>> =
            voo_mobile_VideoPlayerActivity.playerRepository.loadChannel(voo_mobile_VideoPlayerActivity.videoContent.id)
        // IgnoredStringConsumer is passed as the string callback, so any message given to it is
        // discarded.
        liveData.observeWithError(voo_mobile_VideoPlayerActivity, voo_mobile_VideoPlayerActivity.errorManager, { resource: Resource<VideoContent?> ->
            when (resource.status) {
                Status.Error -> {
                    // Will retry on next scheduled run
                }

                // All refresh work happens under Loading; Success and Error leave the activity
                // untouched.
                Status.Loading -> {
                    var videoContent: VideoContent? = resource.data
                    // A null payload is replaced by empty linear content built from the previous
                    // videoContent, so videoContent is never set to null.
                    if (videoContent == null) {
                        videoContent = with(voo_mobile_VideoPlayerActivity) { this.videoContent.buildEmptyLinearContent() }
                    }
                    voo_mobile_VideoPlayerActivity.videoContent = videoContent
                    // Stays true only when the player's content changed, is non-null and needs no
                    // parental check; tracking then starts at the end.
                    var celebrityMode = true
                    // A freshly selected channel is started from position 0 and the flag is
                    // cleared, so later runs do not restart it.
                    if (voo_mobile_VideoPlayerActivity.isChannelSelected) {
                        val channel = voo_mobile_VideoPlayerActivity.videoContent.channel
                        voo_mobile_VideoPlayerActivity.isFavorite = (
                            channel?.isFavorite ?: false
                        )
                        voo_mobile_VideoPlayerActivity.mediaPlayer.start(
                            voo_mobile_VideoPlayerActivity.videoContent, 0L
                        )
                        voo_mobile_VideoPlayerActivity.isChannelSelected = false

                        // More than 30 s since the start time: start a new tracking session, otherwise report live surfing
                        if (System.currentTimeMillis() - voo_mobile_VideoPlayerActivity.startTime > 30000L) {
                            voo_mobile_VideoPlayerActivity.startTracking()
                        } else {
                            // The surfing request carries only the active user id.
                            voo_mobile_VideoPlayerActivity.mainViewModel.liveSurfing(
                                LiveSurfingRequest.Builder(voo_mobile_VideoPlayerActivity.userViewModel.getActiveUserId()).build()
                            )
                        }
                    } else if (voo_mobile_VideoPlayerActivity.isWatchingLive()) {
                        val mediaPlayer = voo_mobile_VideoPlayerActivity.mediaPlayer
                        // Each entry whose channel id equals the loaded content's is replaced by
                        // it, and the last match's index becomes the start index; with no match it
                        // stays 0. For example, channels A, B, C with fresh content for B become
                        // A, B', C with startIndex 1. Two null ids also count as a match.
                        var contents = voo_mobile_VideoPlayerActivity.channelContents?.toMutableList()
                        var startIndex = 0
                        if ((contents != null)) {
                            // The iterator only counts steps; elements are read and replaced by
                            // index.
                            val iterator: MutableIterator<*> = contents.iterator()
                            var index = 0
                            while (iterator.hasNext()) {
                                iterator.next()
                                val itemId = (contents[index].channel?.id)
                                val channelId = voo_mobile_VideoPlayerActivity.videoContent.channel?.id
                                if (itemId == channelId) {
                                    contents[index] = voo_mobile_VideoPlayerActivity.videoContent
                                    startIndex = index
                                }
                                index++
                            }
                        } else {
                            // Without a channel list, the player gets a one-item list of the
                            // loaded content, or of empty linear content when data is null.
                            var fallback: VideoContent? = resource.data
                            if (fallback == null) {
                                fallback = with(voo_mobile_VideoPlayerActivity) { this.videoContent.buildEmptyLinearContent() }
                            }
                            contents = mutableListOf(fallback)
                        }
                        mediaPlayer.updateVideoContents(contents, startIndex)
                    }

                    // Check if the content changed in media player
                    val currentContent = voo_mobile_VideoPlayerActivity.mediaPlayer.currentVideoContent
                    // != uses equals, so content equal to the remembered one counts as unchanged.
                    if (currentContent != voo_mobile_VideoPlayerActivity.currentContent) {
                        // First post progress from the previous content
                        if (voo_mobile_VideoPlayerActivity.isPendingTrackingPost) {
                            voo_mobile_VideoPlayerActivity.cancelTrackingPost()
                        }
                        if (!voo_mobile_VideoPlayerActivity.isProgressSent) {
                            voo_mobile_VideoPlayerActivity.sendProgressIfReady()
                        }

                        // Then handle parental check for the new content
                        val videoContent2 = voo_mobile_VideoPlayerActivity.mediaPlayer.currentVideoContent
                        // A null current content also enters this branch but skips the check;
                        // either way celebrityMode becomes false.
                        if (videoContent2 == null || videoContent2.isParentalRequired(
                                voo_mobile_VideoPlayerActivity.userManager.parentalRating
                            )
                        ) {
                            val videoContent3 = voo_mobile_VideoPlayerActivity.mediaPlayer.currentVideoContent
                            if (videoContent3 != null) {
                                voo_mobile_VideoPlayerActivity.checkParentalPermission(
                                    videoContent3,
                                    object : ParentalPermissionListener {
                                        override fun onPermissionKnown(passed: Boolean) {
                                            if (passed) {
                                                // Playback restarts only if the check passes; a
                                                // refusal does nothing here.
                                                voo_mobile_VideoPlayerActivity.mediaPlayer.start(videoContent3)
                                            }
                                        }
                                    })
                            }
                            celebrityMode = false
                        }
                    } else {
                        celebrityMode = false
                    }

                    // Remembering the player's content makes the next run see no change unless the
                    // player moves on.
                    voo_mobile_VideoPlayerActivity.currentContent =
                        voo_mobile_VideoPlayerActivity.mediaPlayer.currentVideoContent

                    if (celebrityMode) {
                        voo_mobile_VideoPlayerActivity.startTracking()
                    }
                }

                Status.Success -> {
                    // No action needed
                }
            }
        }, IgnoredStringConsumer)
        // Rescheduling happens right after registering the observer, even when loading fails;
        // removing this runnable from refreshHandler is what stops the cycle.
        voo_mobile_VideoPlayerActivity.refreshHandler.postDelayed(this, 60000L)
    }
}
