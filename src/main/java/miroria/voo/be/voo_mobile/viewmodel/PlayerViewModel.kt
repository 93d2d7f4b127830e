/*
 * Serves the player screen: it loads the info or channel page shown beside playback, opens a
 * player session and streaming through the Ates SDK, and sends playback notifications keyed by a
 * session id. Network results are mostly reshaped with Transformations.map so the screen observes
 * a single Resource. The Ates calls are Rx Singles bridged into a MutableLiveData that receives
 * one value. Every request body comes from the XML body provider, and profile-bound bodies use the
 * current profile id at call time.
 */
package miroria.voo.be.voo_mobile.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import be.talrovex.player.model.PlayerSession
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.vootvplus.app.R
import com.example.atessdk.Ates
import com.example.atessdk.data.model.Session
import com.example.atessdk.data.model.StartStreamingResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import app.card.model.ContentItem
import app.card.model.LinkItem
import app.recording.model.SectionGroup
import app.jaltenix.model.RailSection
import app.artwork.util.TvDates
import app.config.RemoteConfigValues.PlayerConfig
import app.config.RemoteConfigValues.UxRefs
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.PlayerSessionResponse
import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.dialog.toStreamingItem
import miroria.voo.be.voo_mobile.network.error.ErrorCode
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
class   PlayerViewModel(private val mediationLayerRepository: ContentApi,
                        private val traxisRepository: SessionApi,
                        private val xmlBodyProvider: VooRemoteApi,
                        private val ates: Ates,
                        private val userManager: ProfileStore
) : ViewModel() {

    /**
     * Linear and restart content use the channel page, and all other content uses the VOD info
     * page.
     */
    fun loadContentPage(content: VideoContent): LiveData<Resource<SectionGroup>> = when {
        content.isLinearOrRestart -> loadChannelPage(content)
        else -> loadVodPage(content)
    }

    private fun loadVodPage(
        content: VideoContent
    ): LiveData<Resource<SectionGroup>> {
        val builder = ConsolidatedPageRequest.Builder().apply {
            uxref = UxRefs.uxrefPgInfo
            itemScId = content.contentIdentifier
            itemType = "VIDEO_CONTENT"
            itemCWid = content.cwIdentifier
            // Only a ContentItem supplies a value, taken from its isLive flag; any other
            // VideoContent leaves this null.
            isSerie = (content as? ContentItem)?.isLive
            language = ProfileStore.defaultLanguage
        }
        return Transformations.map(mediationLayerRepository.fetchConsolidatedPage(builder.build())) {
            // A missing payload becomes an empty SectionGroup so observers never get null data;
            // the status passes through and the message is dropped.
            Resource(it.status, it.data ?: SectionGroup(emptyList(), null), null)
        }
    }

    private fun loadChannelPage(
        content: VideoContent
    ): LiveData<Resource<SectionGroup>> {
        val builder = ConsolidatedPageRequest.Builder().apply {
            uxref = UxRefs.uxrefChannelPage
            itemScId = content.contentIdentifier
            itemType = "CHANNEL"
            itemCWid = content.cwIdentifier
            channelId = content.id
            language = ProfileStore.defaultLanguage
        }
        return Transformations.map(mediationLayerRepository.fetchConsolidatedPage(builder.build())) {
            // Copied into a mutable list so the channel card can be inserted; null data starts
            // from an empty list.
            val sections = it.data?.sections?.toMutableList() ?: mutableListOf()
            // The card is added only on Loading and only when the content has a channel, at index
            // 0 so it leads the rail; e.g. two sections from the server give three, with the link
            // card first.
            if (it.status == Status.Loading) {
                // Prepend a card linking to the whole channel
                content.channel?.let { channel ->
                    sections.add(0,
                        RailSection().apply {
                            addAdditionalData(listOf(LinkItem(channel.id,
                                channel.channelName,
                                VooApplication.instance.getString(
                                    R.string.player_channel_card_view_all),
                                channel.logoForLightBackground)), null)
                        })
                }
            }
            // A new SectionGroup is built for every status, keeping the response's resource; the
            // message is dropped.
            Resource(
                it.status,
                SectionGroup(sections.toList(), it.data?.resource),
                null
            )
        }
    }

    /**
     * The body names the current profile, the channel and the subscribe flag, and the same
     * removeProfile call sends it whether subscribing or unsubscribing.
     */
    fun setChannelSubscription(channelId: String, isSubscribe: Boolean):
        LiveData<Resource<Void>> {
        val body = xmlBodyProvider.favoriteChannelBody(
            userManager.currentProfileId, channelId, isSubscribe)
        return mediationLayerRepository.removeProfile(body)
    }

    fun loadChannel(channelId: String): LiveData<Resource<VideoContent?>> {
        val body = xmlBodyProvider.channelEventsBody(
            userManager.currentProfileId,
            channelId
        )
        // The first programme whose availability start and end satisfy TvDates.overlaps is
        // converted; if none match or data is null, the Resource carries null with the original
        // status and message.
        return Transformations.map(traxisRepository.fetchRecordingHistory(body)) {
                val content = it.data?.firstOrNull { programme ->
                    TvDates.overlaps(programme.availabilityStart, programme.availabilityEnd)
                }?.toVideoContent()
                Resource(it.status, content, it.message)
            }
    }
    /**
     * Returns an empty LiveData at once; the Single later sets one value, the session wrapped as
     * loading on success or an error built from the throwable's text. The Disposable is ignored,
     * and setValue only works on the main thread.
     */
    fun loadSession(context: Context): LiveData<Resource<Session>> {
        val liveData = MutableLiveData<Resource<Session>>()
        ates.loginOrQueue(context)
            .subscribe(object : SingleObserver<Session> {
                override fun onError(e: Throwable) {
                    liveData.setValue(Resource.error(e.toString(), null))
                }
                override fun onSubscribe(d: Disposable) = Unit
                override fun onSuccess(t: Session) {
                    liveData.setValue(Resource.loading(t))
                }
            })
        return liveData
    }

    /**
     * Same one-shot bridge as loadSession, for the streaming item converted from the content.
     */
    fun startStreaming(context: Context, videoContent: VideoContent)
        : LiveData<Resource<StartStreamingResponse>> {
        val liveData = MutableLiveData<Resource<StartStreamingResponse>>()
        ates.startStreaming(context, videoContent.toStreamingItem())
            .subscribe(object : SingleObserver<StartStreamingResponse> {
                override fun onError(e: Throwable) {
                    liveData.setValue(Resource.error(e.toString(), null))
                }
                override fun onSubscribe(d: Disposable) = Unit
                override fun onSuccess(t: StartStreamingResponse) {
                    liveData.setValue(Resource.loading(t))
                }
            })
        return liveData
    }

    fun loadPlayerSession(videoContent: VideoContent): LiveData<Resource<PlayerSessionResponse>> {
        val videoType = videoContent.videoType
        // RESTART and both CATCHUP types need restartContent with a restartId, or the !! throws
        // before any request; LINEAR asks for a channel session by content id, all other types a
        // VOD session by content id.
        val body = when (videoType) {
            VideoType.RESTART, VideoType.CATCHUP_INGESTED, VideoType.CATCHUP_RECORDED -> {
                xmlBodyProvider.vodSessionBody(videoContent.restartContent?.restartId!!)
            }
            VideoType.LINEAR -> {
                xmlBodyProvider.linearSessionBody(videoContent.id)
            }
            else -> {
                xmlBodyProvider.vodSessionBody(videoContent.id)
            }
        }
        return Transformations.map(traxisRepository.fetchSession(body)) {
            var translateError: ErrorCode? = null
            var session: PlayerSession? = null
            // Loading carries the response payload and is the only status that can yield a
            // session; Success maps to Success with neither session nor error code.
            val status = when (it.status) {
                Status.Loading -> {
                    val sessionResponse = it.data
                    if (sessionResponse?.error == null
                            && sessionResponse?.session != null) {
                        // Asset-based types take the first asset's value, and an empty asset list
                        // gives no URI. Every other type, such as LINEAR, uses the channel URI.
                        val uri = when (videoContent.videoType) {
                            VideoType.VOD, VideoType.TRAILER,
                            VideoType.RESTART, VideoType.CATCHUP_RECORDED,
                            VideoType.CATCHUP_INGESTED ->
                                sessionResponse.session.playlist?.assetList
                                    ?.firstOrNull()?.value
                            else ->
                                sessionResponse.session.playlist?.channel?.value
                        }
                        // Only linear and restart sessions get a duration cap from remote config;
                        // other types get null.
                        val maxSessionDuration = if (videoContent.isLinearOrRestart) {
                            PlayerConfig.maxLinearSessionDurationMillis
                        } else {
                            null
                        }

                        // Without a uri the session fails as an error. A null session id throws
                        // here.
                        session = uri?.let { PlayerSession(
                            sessionResponse.session.id!!,
                            it,
                            maxSessionDuration
                        ) }
                        if (session != null) Status.Loading else Status.Error
                    } else {
                        // A Loading payload with an error or without a session becomes an error; a
                        // null message is looked up as an empty string.
                        translateError = ErrorCode.fromErrorCode(it.message ?: "")
                        Status.Error
                    }
                }
                Status.Error -> {
                    translateError = ErrorCode.fromErrorCode(it.message ?: "")
                    Status.Error
                }
                Status.Success -> {
                    Status.Success
                }
            }
            // Example: a VOD Loading response with one asset gives Loading with a session on that
            // asset's value; with no assets it gives Error with a null session and a null error
            // code.
            Resource(
                status,
                PlayerSessionResponse(session, translateError),
                it.message
            )
        }
    }

    /**
     * Like the other notification methods below, a null session id makes this a no-op; otherwise
     * the body is built from the start and end times and the id is passed alongside it.
     */
    fun postRating(startTime: Long, endTime: Long, ratingSessionId: String?) {
        ratingSessionId?.let { s: String ->
            traxisRepository.resumeRecording(
                xmlBodyProvider.scrubbingNotificationBody(startTime,
                    endTime),
                s
            )
        }
    }

    /**
     * Sends the body built from refreshTime, with the session id, through cancelSeries.
     */
    fun postEvent(refreshTime: Long, sessionId: String?) {
        sessionId?.let {
            traxisRepository
                .cancelSeries(xmlBodyProvider.pauseNotificationBody(refreshTime),
                    it)
        }
    }

    /**
     * Sends the body built from offset through pauseRecording.
     */
    fun postAction(offset: Long, sessionId: String?) {
        sessionId?.let {
            traxisRepository.pauseRecording(
                xmlBodyProvider.playNotificationBody(offset),
                it)
        }
    }

    /**
     * The body combines the current profile, this id and the session id, and goes through the
     * content API rather than the session API.
     */
    fun reportSession(id: Long, sessionId: String?) {
        sessionId?.let {
            mediationLayerRepository.logout(xmlBodyProvider.saveBookmarkBody(userManager.currentProfileId, id, it))
        }
    }

    /**
     * Body built from time, sent with the session id through skipAiring.
     */
    fun saveProgress(time: Long, sessionId: String?) {
        sessionId?.let {
            val body = xmlBodyProvider.deleteSessionBody(time)
            traxisRepository.skipAiring(body, it)
        }
    }

    /**
     * Here the session id is the first parameter; progressTime feeds the body sent through
     * deleteRecording.
     */
    fun removeRecording(sessionId: String?, progressTime: Long) {
        sessionId?.let {
            traxisRepository.deleteRecording(xmlBodyProvider.keepAliveBody(progressTime), it)
        }
    }
}
