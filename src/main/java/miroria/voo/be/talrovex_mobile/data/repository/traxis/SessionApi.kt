package miroria.voo.be.voo_mobile.data.repository.traxis

import androidx.lifecycle.LiveData

import app.model.ChannelData
import core.app.data.model.Event

import l.f0

import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.data.model.response.SessionResponse
import miroria.voo.be.voo_mobile.data.model.response.UpComingAirings

interface SessionApi {

    fun fetchRecordingHistory(body: f0): LiveData<Resource<List<Event>>>

    fun fetchChannelList(body: f0): LiveData<Resource<List<ChannelData>>>

    fun fetchPlaybackUrl(body: f0): LiveData<Resource<String>>

    /**
     * Must be called from a coroutine or another suspend function; the list is returned directly,
     * without the LiveData and Resource wrapping the other calls use.
     */
    suspend fun fetchFavoriteChannels(body: f0): List<ChannelData>

    suspend fun fetchAllChannels(): List<ChannelData>

    fun fetchSession(body: f0): LiveData<Resource<SessionResponse>>

    /**
     * Returns nothing, so a caller has no result or outcome to observe.
     */
    fun endSession(body: f0)

    fun fetchUpcomingAirings(body: f0): LiveData<Resource<UpComingAirings>>

    fun deleteRecording(
        data: f0,
        recordingId: String
    ): LiveData<Resource<Void>>

    fun skipAiring(data: f0, likeId: String): LiveData<Resource<Void>>

    fun pauseRecording(data: f0, likeId: String): LiveData<Resource<Void>>

    fun resumeRecording(data: f0, likeId: String): LiveData<Resource<Void>>

    fun cancelSeries(data: f0, likeId: String): LiveData<Resource<Void>>
}
