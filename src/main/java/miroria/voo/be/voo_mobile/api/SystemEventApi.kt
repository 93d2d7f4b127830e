/*
 * Reports client analytics events to the "systemevent" endpoint. Every method posts a typed
 * request object with the caller's cookie and an integer x-voo-event-type header. Each one returns
 * Call<Void>, so callers can see only the HTTP status, and the reply body is closed unread. The
 * event type is chosen by the caller and is not fixed per method, so keeping the header value
 * consistent with the body class is the caller's job.
 */
package miroria.voo.be.voo_mobile.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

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
 * Every method here shares one path and a static JSON Content-Type. On the wire, requests differ
 * only in the header value and in the serialized body.
 */
interface SystemEventApi {

    /**
     * Retrofit writes the Int header with toString, so passing 7 sends the header value "7".
     */
    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun playVodEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: PlayVodRequest
    ): Call<Void>

    /**
     * Differs from playVodEvent only in the body class that the converter serializes.
     */
    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun stopVodEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: StopVodRequest
    ): Call<Void>

    /**
     * The static Content-Type annotation overrides whatever media type the converter would assign
     * to the serialized StartLiveRequest.
     */
    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun startLiveEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: StartLiveRequest
    ): Call<Void>

    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun stopTimeShiftEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: StopTimeShiftRequest
    ): Call<Void>

    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun stopLiveEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: StopLiveRequest
    ): Call<Void>

    /**
     * Wishlist additions and removals use separate request classes but the same endpoint and
     * headers.
     */
    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun addWishlistEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: AddWishlistRequest
    ): Call<Void>

    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun removeWishlistEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: RemoveWishlistRequest
    ): Call<Void>

    /**
     * The cookie is a required non-null String, so a call always carries a Cookie header, even an
     * empty one.
     */
    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun liveSurfingEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: LiveSurfingRequest
    ): Call<Void>

    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun channelJoinEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: ChannelJoinRequest
    ): Call<Void>

    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun channelLeaveEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: ChannelLeaveRequest
    ): Call<Void>

    /**
     * Being fire-and-forget, this method gives a caller using enqueue only onResponse or onFailure
     * to learn whether the event was accepted.
     */
    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun bookRecordingEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: BookRecordingRequest
    ): Call<Void>

    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun searchEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: SearchRequest
    ): Call<Void>

    /**
     * The Cookie value comes from the caller, so this method does not depend on state held by the
     * interface.
     */
    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun newSessionEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: NewSessionRequest
    ): Call<Void>

    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun navigationEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: NavigationRequest
    ): Call<Void>

    /**
     * Error reports travel the same way as other events, and a failed POST surfaces only through
     * the Call, with no retry here.
     */
    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun osdErrorEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: OSDErrorRequest
    ): Call<Void>

    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun initInfoEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: InitInfoRequest
    ): Call<Void>

    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun profileChangeEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: ProfileChangeRequest
    ): Call<Void>

    /**
     * The last method follows the same pattern, with PlayTimeShiftRequest as the serialized body.
     */
    @POST("systemevent")
    @Headers("Content-Type: application/json")
    fun playTimeShiftEvent(
        @Header("Cookie") cookie: String,
        @Header("x-voo-event-type") eventType: Int,
        @Body requestBody: PlayTimeShiftRequest
    ): Call<Void>
}
