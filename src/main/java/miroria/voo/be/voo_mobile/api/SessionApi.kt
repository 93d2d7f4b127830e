/*
 * Controls Traxis playback sessions (keep-alive, delete, pause, play) and posts Traxis queries for
 * card rails, playlist properties, upcoming airings, titles and events. Session methods put the id
 * straight into the path. Paths starting with a slash resolve from the host root and drop any path
 * in the base URL. Paths that start with "?output=json" keep the base URL's path and replace only
 * its query.
 */
package miroria.voo.be.voo_mobile.api

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import be.talrovex.cardrail.model.data.response.ChannelsResponse

import miroria.voo.be.voo_mobile.data.model.response.EventsResponse
import miroria.voo.be.voo_mobile.data.model.response.SessionResponse
import miroria.voo.be.voo_mobile.data.model.response.TitlesResponse
import miroria.voo.be.voo_mobile.data.model.response.UpComingAirings

interface SessionApi {
    /**
     * Unlike the other session calls, this one sends no Cookie header. The session id is inserted
     * without encoding, so it must already be URL-safe, because a "/" in it would add path
     * segments. Language is omitted when null.
     */
    @PUT("/traxis/web/Session/{session_id}/KeepAlive/props/State?output=json&Method=PUT")
    fun keepSessionAlive(
        @Body requestBody: RequestBody,
        @Path("session_id", encoded = true) sessionId: String,
        @Query("Language", encoded = true) lang: String?
    ): Call<Void>

    // Sent as POST; the Method query parameter asks the server for a DELETE
    @POST("/traxis/web/Session/{session_id}?Method=DELETE")
    fun deleteSession(
        @Header("Content-Type") contentType: String,
        @Header("Cookie") cookieHeader: String,
        @Path(value = "session_id", encoded = true) sessionId: String,
        @Body requestBody: RequestBody
    ): Call<Void>

    /**
     * Retrofit treats the Content-Type argument as the body's media type and overrides the
     * RequestBody's own. An unparseable value throws before the request is sent.
     */
    @PUT("/traxis/web/Session/{session_id}/Pause/props/State?output=json&Method=PUT")
    fun pauseSession(
        @Header("Content-Type") contentType: String,
        @Header("Cookie") cookieHeader: String,
        @Path(value = "session_id", encoded = true) sessionId: String,
        @Body requestBody: RequestBody
    ): Call<Void>

    /**
     * Same path shape as pauseSession except for the Play segment. Each call needs a session id
     * that the server still recognizes.
     */
    @PUT("/traxis/web/Session/{session_id}/Play/props/State?output=json&Method=PUT")
    fun playSession(
        @Header("Content-Type") contentType: String,
        @Header("Cookie") cookieHeader: String,
        @Path(value = "session_id", encoded = true) sessionId: String,
        @Body requestBody: RequestBody
    ): Call<Void>

    /**
     * The path holds only a query, so the request goes to the base URL's own path with
     * output=json.
     */
    @POST("?output=json")
    fun getTraxisCardRail(
        @Header("Cookie") cookieHeader: String,
        @Body body: RequestBody
    ): Call<ChannelsResponse>

    /**
     * The fixed Props/Playlist path does not involve a session id. The reply is parsed as
     * SessionResponse.
     */
    @POST("/traxis/web/Session/Props/Playlist?output=json")
    fun getSessionProps(
        @Header("Cookie") cookieHeader: String,
        @Body requestBody: RequestBody
    ): Call<SessionResponse>

    @POST("?output=json")
    fun getUpComingAirings(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<UpComingAirings>

    @POST("?output=json")
    fun getTitlesTraxis(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<TitlesResponse>

    @POST("?output=json")
    fun getEventsTraxis(
        @Header("Cookie") Cookie: String,
        @Body body: RequestBody
    ): Call<EventsResponse>

    /**
     * As a suspend function, this returns the parsed body directly and throws HttpException on a
     * non-2xx status, with no Call to execute.
     */
    @POST("?output=json")
    suspend fun fetchTraxisCardRailSuspend(
        @Header("Cookie") cookieHeader: String,
        @Body body: RequestBody
    ): ChannelsResponse

}
