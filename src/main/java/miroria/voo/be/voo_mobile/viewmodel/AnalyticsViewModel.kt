package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import com.example.atessdk.Ates
import app.card.model.CatchupItem
import app.config.RemoteConfigValues.AnalyticsFlags
import miroria.voo.be.voo_mobile.data.model.PlayerTrackingInfo
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.AddWishlistRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.BookRecordingRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ChannelJoinRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ChannelLeaveRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.InitInfoRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.LiveSurfingRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.NavigationRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.NewSessionRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.PlayTimeShiftRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.PlayVodRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ProfileChangeRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.RemoveWishlistRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.SearchRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StartLiveRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopLiveRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopTimeShiftRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopVodRequest
import miroria.voo.be.voo_mobile.info.AmPmChecker
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.service.AnalyticsScheduler
import miroria.voo.be.voo_mobile.analytics.AnalyticsApi

/**
 * ViewModel for VOO analytics event tracking.
 * Provides methods to send various analytics events to the VOO analytics server.
 *
 *
 * This ViewModel handles all VOO analytics operations including:
 *
 *  * Navigation tracking
 *  * Channel join/leave events
 *  * Playback events (start/stop for VOD, timeshift, restart and live streams)
 *  * Recording booking
 *  * Wishlist management (add/remove)
 *  * Search tracking
 *  * Profile changes
 *  * Session management
 *
 *
 *
 * The event methods include a feature flag check and do nothing or return null if VOO analytics
 * is disabled.
 *
 * @see AnalyticsApi
 */
class AnalyticsViewModel(
    private val eventRepository: AnalyticsApi,
    private val delayedEventService: AnalyticsScheduler,
    private val ates: Ates,
) : ViewModel() {
    /**
     * VOO analytics event methods
     */

    /**
     * Sends a navigation event to VOO analytics.
     *
     * @param navigationRequest The navigation request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun navigate(navigationRequest: NavigationRequest): LiveData<Resource<Void>>? {
        // The flag is read on every call rather than cached, so a change in AnalyticsFlags applies
        // from the next event. A null result means nothing was sent.
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendNavigation(navigationRequest)
        } else {
            null
        }
    }

    /**
     * Sends a channel join event to VOO analytics.
     *
     * @param channelJoinRequest The channel join request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun joinChannel(channelJoinRequest: ChannelJoinRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendChannelJoin(channelJoinRequest)
        } else {
            null
        }
    }

    /**
     * Sends a channel leave event to VOO analytics.
     *
     * @param channelLeaveRequest The channel leave request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun leaveChannel(channelLeaveRequest: ChannelLeaveRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendChannelLeave(channelLeaveRequest)
        } else {
            null
        }
    }

    /**
     * Sends an init info event to VOO analytics.
     *
     * @param initInfoRequest The init info request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun initInfo(initInfoRequest: InitInfoRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendInitInfo(initInfoRequest)
        } else {
            null
        }
    }

    /**
     * Sends a live surfing event to VOO analytics.
     *
     * @param liveSurfingRequest The live surfing request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun liveSurfing(liveSurfingRequest: LiveSurfingRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendLiveSurfing(liveSurfingRequest)
        } else {
            null
        }
    }

    /**
     * Sends a play time shift event to VOO analytics.
     *
     * @param playTimeShiftRequest The play timeshift request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    private fun playTimeShift(playTimeShiftRequest: PlayTimeShiftRequest): LiveData<Resource<Void>>? {
        // Reached only through trackPlaybackStart, which has already built the request. The flag
        // check here is what actually suppresses it.
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendPlayTimeShift(playTimeShiftRequest)
        } else {
            null
        }
    }

    /**
     * Sends a stop time shift event to VOO analytics.
     *
     * @param stopTimeShiftRequest The stop timeshift request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    private fun stopTimeShift(stopTimeShiftRequest: StopTimeShiftRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendStopTimeShift(stopTimeShiftRequest)
        } else {
            null
        }
    }

    /**
     * Sends a book recording event to VOO analytics.
     *
     * @param bookRecordingRequest The book recording request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun bookRecording(bookRecordingRequest: BookRecordingRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendBookRecording(bookRecordingRequest)
        } else {
            null
        }
    }

    /**
     * Sends a start VOD event to VOO analytics.
     *
     * @param playVodRequest The play VOD request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    private fun playVod(playVodRequest: PlayVodRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendPlayVod(playVodRequest)
        } else {
            null
        }
    }

    /**
     * Sends a stop VOD event to VOO analytics.
     *
     * @param stopVodRequest The stop VOD request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    private fun stopVod(stopVodRequest: StopVodRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendStopVod(stopVodRequest)
        } else {
            null
        }
    }

    /**
     * Sends a profile change event to VOO analytics.
     *
     * @param profileChangeRequest The profile change request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun changeProfile(profileChangeRequest: ProfileChangeRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendProfileChange(profileChangeRequest)
        } else {
            null
        }
    }

    /**
     * Sends an add to wishlist event to VOO analytics.
     *
     * @param addWishlistRequest The add wishlist request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun addToWishlist(addWishlistRequest: AddWishlistRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendAddWishlist(addWishlistRequest)
        } else {
            null
        }
    }

    /**
     * Sends a remove from wishlist event to VOO analytics.
     *
     * @param removeWishlistRequest The remove wishlist request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun removeFromWishlist(removeWishlistRequest: RemoveWishlistRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendRemoveWishlist(removeWishlistRequest)
        } else {
            null
        }
    }

    /**
     * Sends a search event to VOO analytics.
     *
     * @param searchRequest The search request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun search(searchRequest: SearchRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendSearch(searchRequest)
        } else {
            null
        }
    }

    /**
     * Sends a new session request to VOO analytics.
     *
     * @param newSessionRequest The new session request data
     * @return LiveData containing the result, or null if VOO analytics is disabled
     */
    fun startNewSession(newSessionRequest: NewSessionRequest): LiveData<Resource<Void>>? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            eventRepository.sendNewSession(newSessionRequest)
        } else {
            null
        }
    }

    /**
     * Hands a start live event to the delayed event service.
     *
     * @param startLiveRequest The start live request data
     * @return null if VOO analytics is disabled
     */
    private fun startLive(startLiveRequest: StartLiveRequest): Unit? {
        // The start-live event goes to the scheduler, not to eventRepository. A non-null Unit only
        // means it was handed over, not that it was delivered.
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            delayedEventService.scheduleStartLive(startLiveRequest)
        } else {
            null
        }
    }

    /**
     * Hands a stop live event to the delayed event service.
     *
     * @param stopLiveRequest The stop live request data
     * @return null if VOO analytics is disabled
     */
    private fun stopLive(stopLiveRequest: StopLiveRequest): Unit? {
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            delayedEventService.scheduleStopLive(stopLiveRequest)
        } else {
            null
        }
    }

    /**
     * Tracks when playback stops and sends the appropriate stop event.
     * <p>
     * Automatically determines which stop event to send based on the video type:
     * </p>
     * <ul>
     *   <li>Timeshift/Catchup or restart content → sends stopTimeShift</li>
     *   <li>Live channel content → sends stopLive</li>
     *   <li>VOD content → sends stopVod</li>
     * </ul>
     *
     * @param videoContent The video content being played
     */
    fun trackPlaybackStop(
        videoContent: VideoContent,
        fileServer: String?,
        stopTime: Int?,
        totalTime: Int,
        dataTime: Int?,
        trackingInfo: PlayerTrackingInfo?,
    ) {

        // Branch order decides the event type. Catch-up and RESTART are tested before channel, so
        // such content is reported as timeshift even if it has a channel. If no branch matches,
        // nothing is sent.
        if (videoContent.videoType.isCatchUp()) {
            // Null when the content is not a CatchupItem, and the request is then built without a
            // channel.
            val channelId = (videoContent as? CatchupItem)?.playbackInfo?.channelId
            // Nullable Ints are turned into text with toString(), so a null stopTime or dataTime
            // is sent as the string "null", not as an absent value. cwIdentifier is passed only
            // when AmPmChecker.containsPm accepts it; otherwise null.
            val stopTimeshift =
                StopTimeShiftRequest.Builder(
                    fileServer,
                    channelId,
                    videoContent.contentIdentifier,
                    videoContent.id,
                    if (AmPmChecker.containsPm(videoContent.cwIdentifier)) videoContent.cwIdentifier else null,
                    stopTime.toString(),
                    totalTime.toString(),
                    dataTime.toString(),
                    trackingInfo?.uxRef,
                    trackingInfo?.trackId, ates.session.sessionId
                )
                    .build()
            stopTimeShift(stopTimeshift)
        } else if (videoContent.videoType == VideoType.RESTART) {
            val channelId = (videoContent as? CatchupItem)?.playbackInfo?.channelId
            // For RESTART the stop, total and data times are always sent as null, unlike catch-up.
            val stopTimeshift =
                StopTimeShiftRequest.Builder(
                    fileServer,
                    channelId,
                    videoContent.contentIdentifier,
                    videoContent.id,
                    if (AmPmChecker.containsPm(videoContent.cwIdentifier)) videoContent.cwIdentifier else null,
                    null,
                    null,
                    null,
                    trackingInfo?.uxRef,
                    trackingInfo?.trackId, ates.session.sessionId
                )
                    .build()
            stopTimeShift(stopTimeshift)
        } else if (videoContent.channel != null) {
            // The channel id is read with ?. here, so a channel change between the check and this
            // read yields a null id instead of a throw.
            val stopTimeshift =
                StopLiveRequest.Builder(
                    fileServer,
                    videoContent.id,
                    videoContent.channel?.id,
                    videoContent.contentIdentifier,
                    videoContent.id,
                    if (AmPmChecker.containsPm(videoContent.cwIdentifier)) videoContent.cwIdentifier else null,
                    stopTime.toString(),
                    totalTime.toString(),
                    dataTime.toString(),
                    trackingInfo?.uxRef,
                    trackingInfo?.trackId, ates.session.sessionId
                )

                    .build()
            // Like startLive, this is queued in the scheduler and may leave later than VOD or
            // timeshift stops.
            stopLive(stopTimeshift)
        } else if (videoContent.videoType == VideoType.VOD) {
            // Reached only for VOD content with no channel, since the channel branch is tested
            // first.
            val stopVod =
                StopVodRequest.Builder(
                    fileServer,
                    videoContent.id,
                    videoContent.id,
                    if (AmPmChecker.containsPm(videoContent.cwIdentifier)) videoContent.cwIdentifier else null,
                    totalTime.toString(),
                    stopTime.toString(),
                    dataTime.toString(),
                    trackingInfo?.uxRef,
                    trackingInfo?.trackId, ates.session.sessionId
                )
                    .build()
            stopVod(stopVod)
        }
    }

    /**
     * Asks the delayed event service to send all its events.
     *
     * @return null if VOO analytics is disabled
     */
    fun flushDelayedEvents(): Unit? {
        // When analytics is disabled the scheduler is not asked to send anything, and null is
        // returned.
        return if (AnalyticsFlags.isOperatorAnalyticsEnabled) {
            delayedEventService.sendAllEvents()
        } else {
            null
        }
    }

    /**
     * Fires true from updateValue when the value changes or on the first call.
     */
    val channelChangedState: ConsumableLiveData<Boolean?> = ConsumableLiveData<Boolean?>()
    /**
     * Gets the last selected value.
     *
     * @return The last value that was passed to updateValue()
     */
    var selectedValue: String = ""
        /**
         * Set on every updateValue call, even when no change is signalled.
         */
        private set

    var previousValue: String = ""
        private set

    /**
     * Updates the stored value and triggers callback on first call or when value changes.
     *
     * @param value The value to store
     */
    fun updateValue(value: String) {
        selectedValue = value
        // Example: "A" fires, "A" again does not, then "B" fires. Because an empty previousValue
        // always fires, passing "" repeatedly fires each time.
        if ((previousValue != value) || (previousValue == "")) {
            channelChangedState.setValue(true)
        }
        // Must stay after the comparison. Assigning before it would make previous and new value
        // equal, and only the empty-string case would ever fire.
        previousValue = selectedValue
    }

    /**
     * Tracks when playback starts and sends the appropriate play event.
     * <p>
     * Automatically determines which play event to send based on the video type:
     * </p>
     * <ul>
     *   <li>Catchup (timeshift) or restart content → sends playTimeShift</li>
     *   <li>Live channel content → sends startLive</li>
     *   <li>VOD content → sends playVod</li>
     * </ul>
     *
     * @param videoContent The video content being played
     */
    fun trackPlaybackStart(
        videoContent: VideoContent,
        fileServer: String?,
        assetId: Int?,
        trackingInfo: PlayerTrackingInfo?,
    ) {

        // Same branch order as trackPlaybackStop, so start and stop events of one playback fall
        // into the same category.
        if (videoContent.videoType.isCatchUp()) {
            val channelId = (videoContent as? CatchupItem)?.playbackInfo?.channelId
            val startTs =
                PlayTimeShiftRequest.Builder(
                    fileServer,
                    channelId,
                    videoContent.contentIdentifier,
                    videoContent.id,
                    if (AmPmChecker.containsPm(videoContent.cwIdentifier)) videoContent.cwIdentifier else null,
                    assetId.toString(), trackingInfo?.uxRef,
                    trackingInfo?.trackId, ates.session.sessionId
                )


                    .build()
            playTimeShift(startTs)
        } else if (videoContent.videoType == VideoType.RESTART) {
            val channelId = (videoContent as? CatchupItem)?.playbackInfo?.channelId
            val startTs =
                PlayTimeShiftRequest.Builder(
                    fileServer,
                    channelId,
                    videoContent.contentIdentifier,
                    videoContent.id,
                    if (AmPmChecker.containsPm(videoContent.cwIdentifier)) videoContent.cwIdentifier else null,
                    null, trackingInfo?.uxRef,
                    trackingInfo?.trackId, ates.session.sessionId
                )


                    .build()
            playTimeShift(startTs)
        } else if (videoContent.channel != null) {
            // The branch condition has just read channel as non-null. The !! below relies on a
            // second read returning the same value.
            val startLive =
                StartLiveRequest.Builder(
                    fileServer,
                    videoContent.id,
                    videoContent.channel!!.id,
                    videoContent.contentIdentifier,
                    videoContent.id,
                    if (AmPmChecker.containsPm(videoContent.cwIdentifier)) videoContent.cwIdentifier else null,
                    assetId.toString(), trackingInfo?.uxRef,
                    trackingInfo?.trackId, ates.session.sessionId
                )


                    .build()
            // Scheduled through the scheduler rather than sent immediately, like stopLive.
            startLive(startLive)
        } else if (videoContent.videoType == VideoType.VOD) {
            // Only VOD content without a channel reaches here.
            val playVodRequest =
                PlayVodRequest.Builder(
                    fileServer,
                    videoContent.id,
                    videoContent.id,
                    if (AmPmChecker.containsPm(videoContent.cwIdentifier)) videoContent.cwIdentifier else null,
                    assetId.toString(), trackingInfo?.uxRef,
                    trackingInfo?.trackId, ates.session.sessionId
                )


                    .build()
            playVod(playVodRequest)
        }
    }
}
