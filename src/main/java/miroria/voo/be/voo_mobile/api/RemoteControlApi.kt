/*
 * Posts remote-control key presses, play commands and scene openings to URLs the caller supplies
 * at each call, so no fixed base path is used. Each request class is serialized by the configured
 * converter, and a static header labels the body as JSON. Only sendPlay reads a reply body, which
 * is parsed as PlayResponse.
 */
package miroria.voo.be.voo_mobile.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

import miroria.voo.be.voo_mobile.data.model.request.dial.OpenSceneRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.PlayRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.SendRCURequest
import miroria.voo.be.voo_mobile.data.model.response.dial.PlayResponse

interface RemoteControlApi {
    @Headers("Content-Type: application/json")
    @POST
    fun sendRemoteControl(
        @Url url: String,
        @Body request: SendRCURequest
    ): Call<Void>

    @Headers("Content-Type: application/json")
    @POST
    fun sendPlay(
        @Url url: String,
        @Body request: PlayRequest
    ): Call<PlayResponse>

    @Headers("Content-Type: application/json")
    @POST
    fun openScene(
        @Url url: String,
        @Body request: OpenSceneRequest
    ): Call<Void>
}
