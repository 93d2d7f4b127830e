/*
 * Declares the analytics sends, one per kind of event. Each takes a request object of a type that
 * no other method here uses, and returns a LiveData through which the caller learns whether that
 * single send succeeded. The interface keeps no state and enforces no order between calls, so
 * pairing start and stop events is left to whoever calls it.
 */
package miroria.voo.be.voo_mobile.analytics

import androidx.lifecycle.LiveData
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.AddWishlistRequest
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
 * Each method returns a LiveData that reports one request's outcome; the Void payload means only
 * the success or error state matters.
 */
interface AnalyticsApi {
    /**
     * The payload is always null, so observers look only at the Resource status.
     */
    fun sendStartLive(startLiveRequest: StartLiveRequest): LiveData<Resource<Void>>
    /**
     * Counterpart of sendChannelJoin. A leave can be sent without a preceding join, since neither
     * method takes anything the other returns.
     */
    fun sendChannelLeave(channelLeaveRequest: ChannelLeaveRequest): LiveData<Resource<Void>>
    fun sendPlayVod(playVodRequest: PlayVodRequest): LiveData<Resource<Void>>
    /**
     * Time-shift playback has its own start and stop pair, separate from live and VOD, and is
     * ended through sendStopTimeShift.
     */
    fun sendPlayTimeShift(playTimeShiftRequest: PlayTimeShiftRequest): LiveData<Resource<Void>>
    fun sendSearch(searchRequest: SearchRequest): LiveData<Resource<Void>>
    fun sendNavigation(navigationRequest: NavigationRequest): LiveData<Resource<Void>>
    fun sendBookRecording(bookRecordingRequest: BookRecordingRequest): LiveData<Resource<Void>>
    fun sendNewSession(newSessionRequest: NewSessionRequest): LiveData<Resource<Void>>
    /**
     * The stop methods pair with start, play and join methods; each pair uses separate request
     * types, so no fields are shared between them.
     */
    fun sendStopVod(stopVodRequest: StopVodRequest): LiveData<Resource<Void>>
    /**
     * Errors are reported through this send like any other event. Its LiveData describes the
     * outcome of sending the report, not the error being reported.
     */
    fun sendOsdError(osdErrorRequest: OSDErrorRequest): LiveData<Resource<Void>>
    fun sendChannelJoin(channelJoinRequest: ChannelJoinRequest): LiveData<Resource<Void>>
    fun sendLiveSurfing(liveSurfingRequest: LiveSurfingRequest): LiveData<Resource<Void>>
    fun sendInitInfo(initInfoRequest: InitInfoRequest): LiveData<Resource<Void>>
    /**
     * Adding and removing a wishlist entry use distinct request types, so data built for one
     * cannot be passed to the other without constructing the other type.
     */
    fun sendAddWishlist(addWishlistRequest: AddWishlistRequest): LiveData<Resource<Void>>
    fun sendStopTimeShift(stopTimeShiftRequest: StopTimeShiftRequest): LiveData<Resource<Void>>
    fun sendProfileChange(profileChangeRequest: ProfileChangeRequest): LiveData<Resource<Void>>
    fun sendRemoveWishlist(removeWishlistRequest: RemoveWishlistRequest): LiveData<Resource<Void>>
    /**
     * Live viewing also has sendChannelJoin and sendLiveSurfing. The interface does not say which
     * of these a caller must send alongside a live start and stop.
     */
    fun sendStopLive(stopLiveRequest: StopLiveRequest): LiveData<Resource<Void>>

}
