/*
 * Declares the session, channel and recording calls, each taking an OkHttp RequestBody or an id
 * string. Most return LiveData wrapping a Resource, which callers observe for the result, while
 * fetchFavoriteChannels and fetchAllChannels suspend and return plain lists.
 */
package miroria.voo.be.voo_mobile.data.repository.traxis

import androidx.lifecycle.LiveData

import app.model.ChannelData
import app.model.Event

import okhttp3.RequestBody

import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.data.model.response.SessionResponse
import miroria.voo.be.voo_mobile.data.model.response.UpComingAirings

interface SessionApi {

    fun fetchRecordingHistory(body: RequestBody): LiveData<Resource<List<Event>>>

    fun fetchChannelList(body: RequestBody): LiveData<Resource<List<ChannelData>>>

    fun fetchPlaybackUrl(body: RequestBody): LiveData<Resource<String>>

    /**
     * Suspends and returns the list itself, so callers get no Resource status to observe, unlike
     * the LiveData methods.
     */
    suspend fun fetchFavoriteChannels(body: RequestBody): List<ChannelData>

    /**
     * This is the only method in this interface that takes no arguments.
     */
    suspend fun fetchAllChannels(): List<ChannelData>

    fun fetchSession(body: RequestBody): LiveData<Resource<SessionResponse>>

    /**
     * Returns Unit, so the caller gets no result or status back through this interface.
     */
    fun endSession(body: RequestBody)

    fun fetchUpcomingAirings(body: RequestBody): LiveData<Resource<UpComingAirings>>

    /**
     * A Resource<Void> carries only a status with no payload; these mutation calls pass the
     * request body together with an id string.
     */
    fun deleteRecording(
        data: RequestBody,
        recordingId: String
    ): LiveData<Resource<Void>>

    fun skipAiring(data: RequestBody, likeId: String): LiveData<Resource<Void>>

    fun pauseRecording(data: RequestBody, likeId: String): LiveData<Resource<Void>>

    fun resumeRecording(data: RequestBody, likeId: String): LiveData<Resource<Void>>

    fun cancelSeries(data: RequestBody, likeId: String): LiveData<Resource<Void>>
}
