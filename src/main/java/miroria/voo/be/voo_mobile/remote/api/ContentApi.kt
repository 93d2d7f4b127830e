/*
 * Declares the content, profile, device, recording, search and purchase calls, each returning
 * LiveData wrapping a Resource that observers read for the outcome. Most methods take an OkHttp
 * RequestBody that the caller builds. Page and rail calls take a ConsolidatedPageRequest, profile
 * edits take typed request objects, and a few take plain strings. No method here suspends, unlike
 * two of the calls in SessionApi.
 */
package miroria.voo.be.voo_mobile.remote.api

import androidx.lifecycle.LiveData

import be.talrovex.cardrail.model.data.response.ConsolidatedList

import app.model.ChannelData
import app.model.Cpe
import app.model.Event
import app.model.Title
import app.card.model.Card
import app.recording.model.ContentProviderList
import app.recording.model.Recording
import app.recording.model.SectionGroup

import okhttp3.RequestBody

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

interface ContentApi {

    fun getSubscriptions(body: RequestBody): LiveData<Resource<List<ChannelData>>>

    /**
     * Void as the payload type means observers receive only the Resource status, with no data. The
     * same holds for logout, clearHistory and removeProfile.
     */
    fun removeBookmark(body: RequestBody): LiveData<Resource<Void>>

    fun postFeedback(body: RequestBody): LiveData<Resource<GenericResponse>>

    /**
     * fetchConsolidatedPage, fetchPage and fetchAlternatePage share the same input type and
     * SectionGroup result, so their signatures alone do not tell them apart.
     */
    fun fetchConsolidatedPage(request: ConsolidatedPageRequest): LiveData<Resource<SectionGroup>>

    fun updateProfile(request: EditProfileRequest): LiveData<Resource<Profile>>

    fun saveProfile(request: EditProfileRequest): LiveData<Resource<Profile>>

    fun resetPassword(body: RequestBody): LiveData<Resource<GenericResponse>>

    fun fetchDevices(body: RequestBody): LiveData<Resource<List<Cpe>>>

    fun fetchContinueWatching(body: RequestBody): LiveData<Resource<List<ChannelData>>>

    fun fetchRecordingList(body: RequestBody): LiveData<Resource<List<Recording>>>

    fun sendSupportRequest(body: RequestBody): LiveData<Resource<GenericResponse>>

    fun logout(body: RequestBody): LiveData<Resource<Void>>

    /**
     * scheduleRecording, updateRecording, cancelRecording and toggleRecording all yield
     * RecordingUpdateResponse, so one observer type can handle each of them.
     */
    fun updateRecording(body: RequestBody): LiveData<Resource<RecordingUpdateResponse>>

    fun fetchCategory(category: String): LiveData<Resource<ContentProviderList>>

    /**
     * id is nullable, so callers may pass null, and implementations have to handle a missing id.
     * itemType is an untyped string.
     */
    fun fetchAssetDetails(
        itemType: String,
        id: String?
    ): LiveData<Resource<Card>>

    fun cancelRecording(body: RequestBody): LiveData<Resource<RecordingUpdateResponse>>

    /**
     * Takes a rail id alongside the page request, unlike fetchPageRail, which returns the same
     * ConsolidatedList type from the request alone.
     */
    fun fetchCardRail(
        railId: String,
        request: ConsolidatedPageRequest
    ): LiveData<Resource<ConsolidatedList>>

    fun clearHistory(body: RequestBody): LiveData<Resource<Void>>

    fun removeDevice(body: RequestBody): LiveData<Resource<GenericResponse>>

    /**
     * This is the only method in this interface that takes no input.
     */
    fun getProfiles(): LiveData<Resource<List<Profile>>>

    fun fetchSearchResults(body: RequestBody): LiveData<Resource<List<Title>>>

    fun addDevice(body: RequestBody): LiveData<Resource<GenericResponse>>

    fun removeProfile(body: RequestBody): LiveData<Resource<Void>>

    fun scheduleRecording(body: RequestBody): LiveData<Resource<RecordingUpdateResponse>>

    fun fetchRecording(body: RequestBody): LiveData<Resource<RecordingResponse>>

    fun fetchCustomerState(request: CustomerStateRequest): LiveData<Resource<CustomerStateResponse>>

    fun updateMasterProfile(request: EditMasterProfileRequest): LiveData<Resource<Profile>>

    /**
     * Takes the raw query string instead of a RequestBody.
     */
    fun autoComplete(query: String): LiveData<Resource<AutoCompleteResponse>>

    fun fetchPageRail(
        request: ConsolidatedPageRequest
    ): LiveData<Resource<ConsolidatedList>>

    /**
     * Built from the same EditProfileRequest as updateProfile and saveProfile, but it yields a
     * bare String inside the Resource rather than a Profile.
     */
    fun fetchToken(request: EditProfileRequest): LiveData<Resource<String>>

    fun confirmPurchase(body: RequestBody): LiveData<Resource<GenericResponse>>

    fun fetchPage(
        request: ConsolidatedPageRequest
    ): LiveData<Resource<SectionGroup>>

    fun fetchSeriesEpisodes(body: RequestBody): LiveData<Resource<List<Event>>>

    fun fetchAlternatePage(body: ConsolidatedPageRequest): LiveData<Resource<SectionGroup>>

    fun toggleRecording(body: RequestBody): LiveData<Resource<RecordingUpdateResponse>>
}
