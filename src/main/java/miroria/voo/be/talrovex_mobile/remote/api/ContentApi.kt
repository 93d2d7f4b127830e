package miroria.voo.be.voo_mobile.remote.api

import androidx.lifecycle.LiveData

import be.talrovex.cardrail.model.data.response.ConsolidatedList

import app.model.ChannelData
import app.model.Cpe
import core.app.data.model.Event
import app.model.Title
import app.card.model.Card
import app.recording.model.ContentProviderList
import core.app.data.model.recording.RecordingEvent
import app.recording.model.SectionGroup

import l.f0

import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.data.model.request.CustomerStateRequest
import miroria.voo.be.voo_mobile.data.model.request.EditMasterProfileRequest
import miroria.voo.be.voo_mobile.data.model.request.EditProfileRequest
import miroria.voo.be.voo_mobile.data.model.response.AutoCompleteResponse
import miroria.voo.be.voo_mobile.data.model.response.CustomerStateResponse
import miroria.voo.be.voo_mobile.data.model.response.GenericResponse
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.data.model.response.RecordingResponse
import miroria.voo.be.voo_mobile.data.model.response.RecordingUpdateResponse

/**
 * Every call returns LiveData, so results arrive asynchronously and only reach an observer
 * attached to the returned instance; no call hands back its value directly.
 */
interface ContentApi {

    fun getSubscriptions(body: f0): LiveData<Resource<List<ChannelData>>>

    /**
     * Void has no instances, so the value inside Resource can only be null and callers get nothing
     * beyond the Resource wrapper itself.
     */
    fun removeBookmark(body: f0): LiveData<Resource<Void>>

    fun postFeedback(body: f0): LiveData<Resource<GenericResponse>>

    fun fetchConsolidatedPage(request: ConsolidatedPageRequest): LiveData<Resource<SectionGroup>>

    fun updateProfile(request: EditProfileRequest): LiveData<Resource<Profile>>

    fun saveProfile(request: EditProfileRequest): LiveData<Resource<Profile>>

    fun resetPassword(body: f0): LiveData<Resource<GenericResponse>>

    fun fetchDevices(body: f0): LiveData<Resource<List<Cpe>>>

    fun fetchContinueWatching(body: f0): LiveData<Resource<List<ChannelData>>>

    fun fetchRecordingList(body: f0): LiveData<Resource<List<RecordingEvent>>>

    fun sendSupportRequest(body: f0): LiveData<Resource<GenericResponse>>

    fun logout(body: f0): LiveData<Resource<Void>>

    fun updateRecording(body: f0): LiveData<Resource<RecordingUpdateResponse>>

    fun fetchCategory(category: String): LiveData<Resource<ContentProviderList>>

    fun fetchAssetDetails(
        assetId: String,
        assetType: String
    ): LiveData<Resource<Card>>

    fun cancelRecording(body: f0): LiveData<Resource<RecordingUpdateResponse>>

    /**
     * Uses the same request type as fetchPageRail plus a railId, and both yield a ConsolidatedList
     * rather than the SectionGroup returned by the page calls.
     */
    fun fetchCardRail(
        railId: String,
        request: ConsolidatedPageRequest
    ): LiveData<Resource<ConsolidatedList>>

    fun clearHistory(body: f0): LiveData<Resource<Void>>

    fun removeDevice(body: f0): LiveData<Resource<GenericResponse>>

    fun getProfiles(): LiveData<Resource<List<Profile>>>

    fun fetchSearchResults(body: f0): LiveData<Resource<List<Title>>>

    fun addDevice(body: f0): LiveData<Resource<GenericResponse>>

    fun removeProfile(body: f0): LiveData<Resource<Void>>

    fun scheduleRecording(body: f0): LiveData<Resource<RecordingUpdateResponse>>

    fun fetchRecording(body: f0): LiveData<Resource<RecordingResponse>>

    fun fetchCustomerState(request: CustomerStateRequest): LiveData<Resource<CustomerStateResponse>>

    fun updateMasterProfile(request: EditMasterProfileRequest): LiveData<Resource<Profile>>

    fun autoComplete(query: String): LiveData<Resource<AutoCompleteResponse>>

    fun fetchPageRail(
        request: ConsolidatedPageRequest
    ): LiveData<Resource<ConsolidatedList>>

    /**
     * Takes the same EditProfileRequest as updateProfile and saveProfile but yields a bare String
     * instead of a Profile.
     */
    fun fetchToken(request: EditProfileRequest): LiveData<Resource<String>>

    fun confirmPurchase(body: f0): LiveData<Resource<GenericResponse>>

    fun fetchPage(
        request: ConsolidatedPageRequest
    ): LiveData<Resource<SectionGroup>>

    fun fetchSeriesEpisodes(body: f0): LiveData<Resource<List<Event>>>

    /**
     * Takes a ConsolidatedPageRequest like fetchPage and fetchConsolidatedPage, with the same
     * SectionGroup result type.
     */
    fun fetchAlternatePage(body: ConsolidatedPageRequest): LiveData<Resource<SectionGroup>>

    fun toggleRecording(body: f0): LiveData<Resource<RecordingUpdateResponse>>
}
