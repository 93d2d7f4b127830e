/*
 * Sends analytics events to the backend through SystemEventApi, with one method per event type,
 * nearly all on the same path. A method fills the shared base fields with populateBaseFields,
 * copies the current Ates session id into the request's nested content or tracking object where it
 * has one, then enqueues an asynchronous call whose first argument is a JSESSIONID string. It
 * returns at once a LiveData set to loading, which a per-event callback later replaces with
 * success or error. sendLiveSurfing, sendNavigation, sendOsdError and sendNewSession leave this
 * path in ways noted at each.
 */
package miroria.voo.be.voo_mobile.analytics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.atessdk.Ates
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.api.SystemEventApi
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.AddWishlistRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.AnalyticsBaseRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.BookRecordingRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ChannelJoinRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ChannelLeaveRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.InitInfoRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.LiveSurfingRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.NavigationRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.NewSessionRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.OSDErrorRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.PlayTimeShiftRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.PlayVodRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ProfileChangeRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.RemoveWishlistRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.SearchRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StartLiveRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopLiveRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopTimeShiftRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopVodRequest

/**
 * Holds no state of its own. Every method reads ates.session at call time, so the session id,
 * household id and CPE id are those of the session when the event is sent, not when this object
 * was built.
 */
class AnalyticsServiceImpl(
    private val vooEventApi: SystemEventApi,
    private val ates: Ates
) : AnalyticsApi {

    /**
     * Unlike the other senders, this one never calls populateBaseFields, so timeStamp, customerId
     * and ATESCpeId go out exactly as the caller left them, possibly null.
     */
    override fun sendLiveSurfing(liveSurfingRequest: LiveSurfingRequest): LiveData<Resource<Void>> {
        val data = MutableLiveData<Resource<Void>>()
        // Loading is set before enqueueing so an observer sees it first, and the callback
        // overwrites it when the call ends. LiveData.setValue asserts the main thread, so these
        // methods must be called from it.
        data.value = Resource.loading(null)

        vooEventApi.liveSurfingEvent(
            "JSESSIONID=${ates.session.sessionId}",
            liveSurfingRequest.type,
            liveSurfingRequest
        ).enqueue(LiveSurfingCallback(data))
        // Returned before the network call completes; a caller that never observes it simply drops
        // the outcome.
        return data
    }

    override fun sendPlayVod(playVodRequest: PlayVodRequest): LiveData<Resource<Void>> {
        // Runs before the API call is built, so the filled timestamp and device ids are part of
        // the body that is sent.
        populateBaseFields(playVodRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        vooEventApi.playVodEvent(
            "JSESSIONID=${ates.session.sessionId}", playVodRequest.type, playVodRequest
        ).enqueue(PlayVodCallback(data))
        return data
    }

    override fun sendStartLive(startLiveRequest: StartLiveRequest): LiveData<Resource<Void>> {
        populateBaseFields(startLiveRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        vooEventApi.startLiveEvent(
            "JSESSIONID=${ates.session.sessionId}",
            startLiveRequest.type,
            startLiveRequest
        ).enqueue(StartLiveCallback(data))
        return data
    }

    override fun sendStopLive(stopLiveRequest: StopLiveRequest): LiveData<Resource<Void>> {
        populateBaseFields(stopLiveRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        vooEventApi.stopLiveEvent(
            "JSESSIONID=${ates.session.sessionId}",
            stopLiveRequest.type,
            stopLiveRequest
        ).enqueue(StopLiveCallback(data))
        return data
    }

    override fun sendChannelJoin(channelJoinRequest: ChannelJoinRequest): LiveData<Resource<Void>> {
        populateBaseFields(channelJoinRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        // The safe calls make this a no-op when the content request or its tracking object is
        // null; the event is still sent, just without the session id inside the body.
        channelJoinRequest.channelJoinContentRequest?.tracking?.sessionId =
            ates.session.sessionId

        vooEventApi.channelJoinEvent(
            "JSESSIONID=${ates.session.sessionId}",
            channelJoinRequest.type,
            channelJoinRequest
        ).enqueue(ChannelJoinCallback(data))
        return data
    }

    override fun sendChannelLeave(channelLeaveRequest: ChannelLeaveRequest): LiveData<Resource<Void>> {
        populateBaseFields(channelLeaveRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        channelLeaveRequest.channelLeaveContentRequest?.tracking?.sessionId =
            ates.session.sessionId

        vooEventApi.channelLeaveEvent(
            "JSESSIONID=${ates.session.sessionId}",
            channelLeaveRequest.type,
            channelLeaveRequest
        ).enqueue(ChannelLeaveCallback(data))
        return data
    }

    override fun sendStopVod(stopVodRequest: StopVodRequest): LiveData<Resource<Void>> {
        populateBaseFields(stopVodRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        vooEventApi.stopVodEvent(
            "JSESSIONID=${ates.session.sessionId}", stopVodRequest.type, stopVodRequest
        ).enqueue(StopVodCallback(data))
        return data
    }

    override fun sendStopTimeShift(stopTimeShiftRequest: StopTimeShiftRequest): LiveData<Resource<Void>> {
        populateBaseFields(stopTimeShiftRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        // The stop and play time-shift and OSD error events share the generic ResultCallback
        // rather than a dedicated class, and it maps outcomes to Resource values the same way.
        vooEventApi.stopTimeShiftEvent(
            "JSESSIONID=${ates.session.sessionId}",
            stopTimeShiftRequest.type,
            stopTimeShiftRequest
        ).enqueue(resultCallback(data))
        return data
    }


    override fun sendPlayTimeShift(playTimeShiftRequest: PlayTimeShiftRequest): LiveData<Resource<Void>> {
        populateBaseFields(playTimeShiftRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        vooEventApi.playTimeShiftEvent(
            "JSESSIONID=${ates.session.sessionId}",
            playTimeShiftRequest.type,
            playTimeShiftRequest
        ).enqueue(resultCallback(data))
        return data
    }

    /**
     * Sends a navigation event only when it names a scene and a session id exists; otherwise it
     * returns without any network call.
     */
    override fun sendNavigation(navigationRequest: NavigationRequest): LiveData<Resource<Void>> {
        val data = MutableLiveData<Resource<Void>>()

        // Navigation events without a scene are not sent
        if (navigationRequest.navigationContentRequest?.showScene.isNullOrEmpty()) {
            // A skipped event reports success with no loading step, so observers cannot tell it
            // from a sent one. A null navigationContentRequest also lands here, because the safe
            // call yields null and isNullOrEmpty treats null as empty.
            data.value = Resource.success(null)
            return data
        }

        // Runs even when no session id is found below, so the request is stamped and its ids
        // overwritten whether or not it is sent.
        populateBaseFields(navigationRequest)
        // Read once into a local so that the null check and both later uses see the same value and
        // smart cast to non-null.
        val sessionId = ates.session.sessionId
        // With no session id, the LiveData is returned with no value ever set (not loading,
        // success or error), so observers never receive a change.
        if (sessionId != null) {

            data.value = Resource.loading(null)

            // Here the id goes straight onto the content request, not onto a nested tracking
            // object as for the channel, search, wishlist and recording events.
            navigationRequest.navigationContentRequest?.sessionId = sessionId

            vooEventApi.navigationEvent(
                "JSESSIONID=$sessionId",
                navigationRequest.type,
                navigationRequest
            ).enqueue(object : Callback<Void> {
                override fun onResponse(
                    call: Call<Void>,
                    response: Response<Void>
                ) {
                    // Same mapping as ResultCallback: a non-2xx response gives an error carrying
                    // the status code as text.
                    if (response.isSuccessful) {
                        data.value = Resource.success(response.body())
                    } else {
                        data.value = Resource.error(response.code().toString(), null)
                    }
                }

                // Network and conversion failures land here; the message is the throwable's
                // toString, its class name followed by its message.
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    data.value = Resource.error(t.toString(), null)
                }

            })

        }
        return data

    }

    override fun sendInitInfo(initInfoRequest: InitInfoRequest): LiveData<Resource<Void>> {
        populateBaseFields(initInfoRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        vooEventApi.initInfoEvent(
            "JSESSIONID=${ates.session.sessionId}",
            initInfoRequest.type,
            initInfoRequest
        ).enqueue(InitInfoCallback(data))

        return data
    }

    override fun sendSearch(searchRequest: SearchRequest): LiveData<Resource<Void>> {
        populateBaseFields(searchRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        searchRequest.searchContentRequest?.tracking?.sessionId = ates.session.sessionId

        vooEventApi.searchEvent(
            "JSESSIONID=${ates.session.sessionId}", searchRequest.type, searchRequest
        ).enqueue(SearchCallback(data))
        return data
    }

    override fun sendAddWishlist(addWishlistRequest: AddWishlistRequest): LiveData<Resource<Void>> {
        populateBaseFields(addWishlistRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        // Wishlist add and remove both carry the session id in tracking; a missing content or
        // tracking object leaves it out without stopping the send.
        addWishlistRequest.addWishlistContentRequest?.tracking?.sessionId =
            ates.session.sessionId
        vooEventApi.addWishlistEvent(
            "JSESSIONID=${ates.session.sessionId}",
            addWishlistRequest.type,
            addWishlistRequest
        ).enqueue(AddWishlistCallback(data))
        return data
    }

    override fun sendRemoveWishlist(removeWishlistRequest: RemoveWishlistRequest): LiveData<Resource<Void>> {
        populateBaseFields(removeWishlistRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        removeWishlistRequest.removeWishlistContentRequest?.tracking?.sessionId =
            ates.session.sessionId
        vooEventApi.removeWishlistEvent(
            "JSESSIONID=${ates.session.sessionId}",
            removeWishlistRequest.type,
            removeWishlistRequest
        ).enqueue(RemoveWishlistCallback(data))
        return data
    }

    override fun sendOsdError(osdErrorRequest: OSDErrorRequest): LiveData<Resource<Void>> {
        populateBaseFields(osdErrorRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        // Without a session id nothing is enqueued, yet loading was already set, so the returned
        // LiveData stays at loading and no callback ever changes it.
        if (ates.session.sessionId != null) {
            vooEventApi.osdErrorEvent(
                "JSESSIONID=${ates.session.sessionId}",
                osdErrorRequest.type,
                osdErrorRequest
            ).enqueue(resultCallback(data))
        }

        return data
    }

    override fun sendBookRecording(bookRecordingRequest: BookRecordingRequest)
            : LiveData<Resource<Void>> {
        populateBaseFields(bookRecordingRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        bookRecordingRequest.bookRecordingContentRequest?.tracking?.sessionId =
            ates.session.sessionId

        vooEventApi.bookRecordingEvent(
            "JSESSIONID=${ates.session.sessionId}",
            bookRecordingRequest.type, bookRecordingRequest
        ).enqueue(BookRecordingCallback(data))
        return data
    }

    override fun sendProfileChange(profileChangeRequest: ProfileChangeRequest): LiveData<Resource<Void>> {
        populateBaseFields(profileChangeRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        // Profile change sets sessionId directly on the content request, with no tracking level in
        // between.
        profileChangeRequest.changeProfileContentRequest?.sessionId = ates.session.sessionId

        vooEventApi.profileChangeEvent(
            "JSESSIONID=${ates.session.sessionId}",
            profileChangeRequest.type, profileChangeRequest
        ).enqueue(ProfileChangeCallback(data))
        return data
    }

    override fun sendNewSession(newSessionRequest: NewSessionRequest): LiveData<Resource<Void>> {
        populateBaseFields(newSessionRequest)

        val data = MutableLiveData<Resource<Void>>()
        data.value = Resource.loading(null)

        // This event takes its session id from the request's own content rather than from
        // ates.session. If the content request or its id is null, the interpolated text reads
        // JSESSIONID=null.
        vooEventApi.newSessionEvent(
            "JSESSIONID=${newSessionRequest.newSessionContentRequest?.sessionId}",
            newSessionRequest.type,
            newSessionRequest
        ).enqueue(NewSessionCallback(data))
        return data
    }

    /**
     * Always returns a new ResultCallback; the nullable return type never yields null here.
     */
    private fun resultCallback(liveData: MutableLiveData<Resource<Void>>): Callback<Void>? {
        return ResultCallback(liveData)
    }

    /**
     * Fills, in place, the fields shared by all analytics requests before a send, so the caller's
     * own object is changed.
     */
    fun populateBaseFields(request: AnalyticsBaseRequest) {
        // Fills only a missing timestamp, so a time set by the caller survives. A request with
        // timeStamp 1000 is sent with 1000, while a null one gets the current epoch milliseconds.
        // Resending the same object reuses that first stamp.
        if (request.timeStamp == null) {
            request.timeStamp = System.currentTimeMillis()
        }
        // Both ids are overwritten on every call, with null when the session has no device, so
        // values the caller set never survive.
        request.customerId = ates.session.device?.householdId
        request.ATESCpeId = ates.session.device?.atesCpeId
    }
}
