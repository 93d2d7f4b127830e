/*
 * Wraps calls to the mediation layer API in LiveData of Resource, so callers observe each result
 * instead of receiving it directly. Every public method creates a fresh MutableLiveData and adds
 * the Ates session id as a JSESSIONID cookie. It enqueues the Retrofit call and posts the outcome
 * from the callback: a loaded body, an error code resolved by parseErrorMessage or the HTTP status
 * line, or the text of the transport failure. Page requests read the current profile id and the
 * master profile's personalisation flag from the ProfileStore, and updateMasterProfile writes that
 * master profile back. Consolidated lists and pages go through Transformations.map with
 * LocalCacheWriter or LocalCacheReader, which remap loaded data against the channels in
 * LocalDatabase.
 */
package miroria.voo.be.voo_mobile.remote.api

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.model.ChannelData
import app.model.Cpe
import app.model.Event
import app.model.Title
import app.card.model.Card
import app.recording.model.ContentProviderList
import app.recording.model.Recording
import app.recording.model.SectionGroup
import app.jaltenix.item.JaltenixItem
import app.jaltenix.item.toSubscription
import app.jaltenix.item.toVideoContent
import app.jaltenix.item.toVideoProgram
import app.jaltenix.item.toVideoRecording
import be.talrovex.cardrail.data.local.LocalDatabase
import be.talrovex.cardrail.data.local.mapper.GroupResponseMapper
import be.talrovex.cardrail.data.local.mapper.ResponseChannelMapper
import be.talrovex.cardrail.data.local.repository.LocalRepository
import be.talrovex.cardrail.model.data.response.ChannelsResponse
import be.talrovex.cardrail.model.data.response.ConsolidatedList
import be.talrovex.cardrail.model.data.response.ConsolidatedPage
import be.talrovex.cardrail.model.data.response.ItemsResponse
import com.example.atessdk.Ates
import com.example.atessdk.repository.HttpStatus
import com.example.atessdk.repository.HttpStatusRegistry
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.data.model.request.CustomerStateRequest
import miroria.voo.be.voo_mobile.data.model.request.EditMasterProfileRequest
import miroria.voo.be.voo_mobile.data.model.request.EditProfileRequest
import miroria.voo.be.voo_mobile.data.model.response.AutoCompleteResponse
import miroria.voo.be.voo_mobile.data.model.response.CustomerStateResponse
import miroria.voo.be.voo_mobile.data.model.response.ErrorResponse
import miroria.voo.be.voo_mobile.data.model.response.EventsResponse
import miroria.voo.be.voo_mobile.data.model.response.GenericResponse
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.data.model.response.RecordingResponse
import miroria.voo.be.voo_mobile.data.model.response.RecordingUpdateResponse
import miroria.voo.be.voo_mobile.data.model.response.JalteNixCpes
import miroria.voo.be.voo_mobile.data.model.response.TitlesResponse
import miroria.voo.be.voo_mobile.info.SearchTextEscaper
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.api.ContentApi

/**
 * Repository that forwards requests to the mediation layer API, authenticated with the
 * session cookie of [Ates], and publishes the results as [Resource]s.
 */
class RemoteRepositoryImpl(
    private val ates: Ates,
    private val mediationLayerApi: ContentApi,
    private val userManager: ProfileStore,
    private val restAdapter: Retrofit,
    localRepository: LocalRepository
) : miroria.voo.be.voo_mobile.remote.api.ContentApi {
    /**
     * When a consolidated list has been loaded, replaces its results with the ones
     * produced by [ResponseChannelMapper]. The resource itself is passed on unchanged.
     */
    private val LocalCacheWriter = Function<Resource<ConsolidatedList>, Resource<ConsolidatedList>> { resource ->
        val consolidated = resource.data
        // Only a resource with Loading status and non-null data is remapped, and that is the
        // status the fetch methods give a successful body. The results are replaced on the same
        // ConsolidatedList object, so the value held by the source LiveData changes too. The
        // channel list is read from LocalDatabase again on every emission.
        if (resource.status == Status.Loading && consolidated != null) {
            consolidated.results = ResponseChannelMapper(
                LocalDatabase.getChannels()
            ).map(consolidated)
        }
        // The same instance is returned, so status and message stay as posted. An error, or an
        // initial success(null), passes through untouched.
        resource
    }

    /**
     * Maps a loaded consolidated page through [GroupResponseMapper]. Any other resource
     * is turned into one with an empty [SectionGroup], keeping its status and message.
     */
    private val LocalCacheReader =
        Function<Resource<ConsolidatedPage>, Resource<SectionGroup>> { resource ->
            val consolidated = resource.data
            // This branch builds a new Resource around the mapped group, keeping the source status
            // and message. The channels come from LocalDatabase at the moment each value is
            // delivered.
            if (resource.status == Status.Loading && consolidated != null) {
                Resource(
                    resource.status,
                    GroupResponseMapper(LocalDatabase.getChannels()).map(
                        consolidated
                    ),
                    resource.message
                )
            } else {
                // Covers the initial success(null), every error and a loaded resource with a null
                // body. For example, the "SC_400.09" error from fetchPage becomes an error
                // resource holding SectionGroup(emptyList(), null) with "SC_400.09" as its
                // message, so observers get a group even when the request failed.
                Resource(
                    resource.status,
                    SectionGroup(emptyList(), null),
                    resource.message
                )
            }
        }

    /** See [LocalCacheWriter]. */
    private fun attachCacheWriter(data: LiveData<Resource<ConsolidatedList>>): LiveData<Resource<ConsolidatedList>> {
        // Transformations.map runs the function on the main thread each time the source emits, and
        // only while the returned LiveData has an active observer. The mapping and its database
        // read therefore happen lazily, once per delivered value.
        val liveData = Transformations.map(data, LocalCacheWriter)
        return liveData
    }

    /** See [LocalCacheReader]. */
    private fun attachCacheReader(data: LiveData<Resource<ConsolidatedPage>>): LiveData<Resource<SectionGroup>> {
        // The returned LiveData carries SectionGroup instead of ConsolidatedPage, so callers of
        // the page methods never see the raw page.
        val liveData = Transformations.map(data, LocalCacheReader)
        return liveData
    }

    /** Reads the error code from the error body, or falls back to the message known for the HTTP status. */
    private fun parseErrorMessage(httpStatusCode: Int, errorBody: ResponseBody?): String? {
        // With no error body, only the status table can answer. A code missing from statusByCode,
        // for example one the registry has no entry for, falls back to the message of HTTP1000.
        if (errorBody == null) {
            val apiStatus = HttpStatusRegistry.statusByCode[httpStatusCode] ?: HttpStatus.HTTP1000
            return apiStatus.message
        } else {
            try {
                // The converter comes from restAdapter's registered converter factories, so the
                // error body is decoded the same way as normal bodies. Reading it consumes the
                // body's stream, so the body cannot be read a second time afterwards.
                val errorConverter = restAdapter
                    .responseBodyConverter<ErrorResponse>(ErrorResponse::class.java, arrayOf())
                val errorResponse = errorConverter.convert(errorBody)
                // If the conversion yields null, or getErrorCode returns null, null is returned
                // from here without consulting the table. Every caller then falls back to
                // response.message().
                return errorResponse?.getErrorCode(httpStatusCode)
            } catch (e: Exception) {
                // an unreadable error body falls back to the status table below
            }
        }
        // Reached only when the conversion threw; the exception itself is dropped.
        val apiStatus = HttpStatusRegistry.statusByCode[httpStatusCode] ?: HttpStatus.HTTP1000
        return apiStatus.message
    }

    /**
     * Shows the pattern most methods here follow: post an initial value, build the cookie,
     * enqueue, then post either the loaded body or an error from the callback. A new LiveData and
     * a new call are made on every invocation, and nothing is cached between calls.
     */
    override fun getSubscriptions(body: RequestBody): LiveData<Resource<List<ChannelData>>> {
        val data = MutableLiveData<Resource<List<ChannelData>>>()
        // postValue hands the value to the main thread later. If the response arrives before that
        // dispatch, only the later value reaches observers, so this initial success(null) may
        // never be seen.
        data.postValue(Resource.success(null))
        // When sessionId is null, Kotlin string concatenation produces the text JSESSIONID=null,
        // and the request is still sent with that cookie.
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisCardRailResponse(cookies, body).enqueue(object : Callback<ChannelsResponse> {
            override fun onResponse(call: Call<ChannelsResponse>, response: retrofit2.Response<ChannelsResponse>) {
                // isSuccessful is true only for HTTP codes 200 to 299. Any other code takes the
                // error branch, even when the server sent a body.
                if (response.isSuccessful) {
                    // Unwraps the nested channels.channels. A missing body or a missing outer
                    // wrapper leaves null, which is posted as loaded data and not as an error.
                    var channelData: List<ChannelData>? = null
                    val channelsResponse = response.body()
                    if (channelsResponse != null) {
                        val channels = channelsResponse.channels
                        if (channels != null) channelData = channels.channels
                    }
                    data.postValue(Resource.loading(channelData))
                } else {
                    // parseErrorMessage can return null, so the status line from the response is
                    // the last fallback. Either way the error resource carries no data.
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<ChannelsResponse>, t: Throwable) {
                // onFailure covers failures where no HTTP response was produced. toString gives
                // the throwable's class name followed by its message, and that string becomes the
                // error message.
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    /**
     * Same flow as getSubscriptions, but the call has a Void body, so only success or failure
     * matters.
     */
    override fun removeBookmark(body: RequestBody): LiveData<Resource<Void>> {
        val data = MutableLiveData<Resource<Void>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisVoidBodyFirst(body, cookies).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: retrofit2.Response<Void>) {
                if (response.isSuccessful) {
                    // Retrofit yields a null body for Void, so a success here always carries null
                    // data.
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    /**
     * Sends the body before the cookie, which is the parameter order of
     * postTraxisGenericBodyFirst.
     */
    override fun postFeedback(body: RequestBody): LiveData<Resource<GenericResponse>> {
        val data = MutableLiveData<Resource<GenericResponse>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisGenericBodyFirst(body, cookies).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: retrofit2.Response<GenericResponse>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    // Unlike most methods here, an HTTP error posts only the status line; the
                    // error body is never parsed.
                    data.postValue(Resource.error(response.message(), null))
                }
            }

            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    /**
     * The raw page is posted into liveData, and the caller gets only the LocalCacheReader mapping
     * of it. A failure therefore also yields an empty SectionGroup along with the error status.
     */
    override fun fetchConsolidatedPage(consolidatedPageRequest: ConsolidatedPageRequest): LiveData<Resource<SectionGroup>> {
        val liveData = MutableLiveData<Resource<ConsolidatedPage>>()
        liveData.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // When the request has no uxref, the RELATED_CONTENT page type value is sent instead.
        val uxRef: String? = consolidatedPageRequest.uxref
            ?: ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.RELATED_CONTENT.value
        // With no current profile, "0" is sent as the personalisation id rather than skipping the
        // request.
        val personalisationId = userManager.currentProfileId ?: "0"
        val itemCWId: String? = consolidatedPageRequest.itemCWid
        val itemScId: String? = consolidatedPageRequest.itemScId
        val isSerie: Boolean? = consolidatedPageRequest.isSerie
        val channelId: String? = consolidatedPageRequest.channelId
        val itemType: String? = consolidatedPageRequest.itemType
        val countryCode: String? = consolidatedPageRequest.language
        //Check Personalisation is out or not
        val masterProfile = userManager.masterProfile
        // The value sent is the inverse of the stored flag. It is true when there is no master
        // profile, or when its personalizationFlag is false or null, and false only when that flag
        // is true.
        val personalisationflag = masterProfile?.personalizationFlag != true
        // The arguments are positional and several share the type String?, so swapping two still
        // compiles but sends wrong values. Their order must follow getRelatedContent's parameters,
        // with the literal 15 in last place.
        mediationLayerApi.getRelatedContent(
            cookies,
            uxRef,
            personalisationId,
            itemCWId,
            itemScId,
            isSerie,
            channelId,
            itemType,
            countryCode,
            personalisationflag,
            15
        ).enqueue(object : Callback<ConsolidatedPage> {
            override fun onResponse(call: Call<ConsolidatedPage>, response: retrofit2.Response<ConsolidatedPage>) {
                if (response.isSuccessful) {
                    liveData.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    liveData.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<ConsolidatedPage>, t: Throwable) {
                liveData.postValue(Resource.error(t.toString(), null))
            }
        })
        return attachCacheReader(liveData)
    }

    /**
     * Clears id on the caller's own request object before sending it to createProfile. The request
     * therefore goes out without an id, and the caller's instance keeps the cleared id afterwards.
     */
    override fun updateProfile(editProfileRequest: EditProfileRequest): LiveData<Resource<Profile>> {
        editProfileRequest.id = null
        val data = MutableLiveData<Resource<Profile>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // A successful response posts the returned Profile as loaded data; nothing is stored in
        // userManager.
        mediationLayerApi.createProfile(cookies, editProfileRequest).enqueue(object : Callback<Profile> {
            override fun onResponse(call: Call<Profile>, response: retrofit2.Response<Profile>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<Profile>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    /**
     * Sends the request unchanged, id included, to the API's updateProfile. This is the
     * counterpart of updateProfile here, which creates a profile instead.
     */
    override fun saveProfile(editProfileRequest: EditProfileRequest): LiveData<Resource<Profile>> {
        val data = MutableLiveData<Resource<Profile>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId

        mediationLayerApi.updateProfile(cookies, editProfileRequest).enqueue(object : Callback<Profile> {
            override fun onResponse(call: Call<Profile>, response: retrofit2.Response<Profile>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<Profile>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    /**
     * Passes the cookie first and the body second, as postTraxisGenericSecond expects.
     */
    override fun resetPassword(body: RequestBody): LiveData<Resource<GenericResponse>> {
        val data = MutableLiveData<Resource<GenericResponse>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId

        mediationLayerApi.postTraxisGenericSecond(cookies, body).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: retrofit2.Response<GenericResponse>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    /**
     * Converts the device response into Cpe models before posting.
     */
    override fun fetchDevices(body: RequestBody): LiveData<Resource<List<Cpe>>> {
        val data = MutableLiveData<Resource<List<Cpe>>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisJalteNixCpes(body, cookies).enqueue(object : Callback<JalteNixCpes> {
            override fun onResponse(call: Call<JalteNixCpes>, response: retrofit2.Response<JalteNixCpes>) {
                if (response.isSuccessful) {
                    val jalteNixCpes = response.body()
                    // toCpes runs only on a non-null body; an empty response posts null data with
                    // loading status.
                    data.postValue(Resource.loading(jalteNixCpes?.toCpes()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<JalteNixCpes>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    /**
     * Same unwrapping as getSubscriptions, through postTraxisCardRailResponseSecond.
     */
    override fun fetchContinueWatching(body: RequestBody): LiveData<Resource<List<ChannelData>>> {
        val data = MutableLiveData<Resource<List<ChannelData>>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisCardRailResponseSecond(cookies, body)
            .enqueue(object : Callback<ChannelsResponse> {
                override fun onResponse(call: Call<ChannelsResponse>, response: retrofit2.Response<ChannelsResponse>) {
                    if (response.isSuccessful) {
                        var channelData: List<ChannelData>? = null
                        val channelsResponse = response.body()
                        if (channelsResponse != null) {
                            val channels = channelsResponse.channels
                            if (channels != null) channelData = channels.channels
                        }
                        data.postValue(Resource.loading(channelData))
                    } else {
                        var errMessage = parseErrorMessage(response.code(), response.errorBody())
                        if (errMessage == null) errMessage = response.message()
                        data.postValue(Resource.error(errMessage, null))
                    }
                }

                override fun onFailure(call: Call<ChannelsResponse>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        return data
    }

    override fun fetchRecordingList(body: RequestBody): LiveData<Resource<List<Recording>>> {
        val data = MutableLiveData<Resource<List<Recording>>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisRecordingSecond(body, cookies).enqueue(object : Callback<RecordingResponse> {
            override fun onResponse(call: Call<RecordingResponse>, response: retrofit2.Response<RecordingResponse>) {
                if (response.isSuccessful) {
                    // The list stays null unless recordings.recordings exists. An empty array
                    // gives an empty list, not null, so observers can tell "no data" from "no
                    // recordings".
                    var recordingList: MutableList<Recording>? = null
                    val recordingResponse = response.body()
                    if (recordingResponse != null) {
                        val recordingList1 = recordingResponse.recordings
                        if (recordingList1 != null) {
                            val da = recordingList1.recordings
                            if (da != null) {
                                // Capacity 10 is only a starting size, and the list grows beyond
                                // it as needed.
                                recordingList = ArrayList(10)
                                for (l in da) {
                                    // Each item goes through toRecording in server order, so the
                                    // posted list keeps that order.
                                    recordingList.add(l.toRecording())
                                }
                            }
                        }
                    }
                    data.postValue(Resource.loading(recordingList))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<RecordingResponse>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    /**
     * Passes the cookie first, the order postTraxisGenericWithCookie takes.
     */
    override fun sendSupportRequest(body: RequestBody): LiveData<Resource<GenericResponse>> {
        val data = MutableLiveData<Resource<GenericResponse>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisGenericWithCookie(cookies, body).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: retrofit2.Response<GenericResponse>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    /**
     * Success carries null data. The shown code does not clear the Ates session or the profile
     * store afterwards.
     */
    override fun logout(body: RequestBody): LiveData<Resource<Void>> {
        val data = MutableLiveData<Resource<Void>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisVoid(cookies, body).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: retrofit2.Response<Void>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    /**
     * Calls the same endpoint method as toggleRecording, and both resolve errors through
     * parseErrorMessage.
     */
    override fun updateRecording(body: RequestBody): LiveData<Resource<RecordingUpdateResponse>> {
        val data = MutableLiveData<Resource<RecordingUpdateResponse>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisRecordingUpdateSecond(body, cookies)
            .enqueue(object : Callback<RecordingUpdateResponse> {
                override fun onResponse(
                    call: Call<RecordingUpdateResponse>,
                    response: retrofit2.Response<RecordingUpdateResponse>
                ) {
                    if (response.isSuccessful) {
                        data.postValue(Resource.loading(response.body()))
                    } else {
                        var errMessage = parseErrorMessage(response.code(), response.errorBody())
                        if (errMessage == null) errMessage = response.message()
                        data.postValue(Resource.error(errMessage, null))
                    }
                }

                override fun onFailure(call: Call<RecordingUpdateResponse>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        return data
    }

    /**
     * Passes profileId straight through; it is not checked against userManager.currentProfileId.
     */
    override fun fetchCategory(profileId: String): LiveData<Resource<ContentProviderList>> {
        val data = MutableLiveData<Resource<ContentProviderList>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.getProvidersResources(cookies, profileId)
            .enqueue(object : Callback<ContentProviderList> {
                override fun onResponse(
                    call: Call<ContentProviderList>,
                    response: retrofit2.Response<ContentProviderList>
                ) {
                    if (response.isSuccessful) {
                        data.postValue(Resource.loading(response.body()))
                    } else {
                        var errMessage = parseErrorMessage(response.code(), response.errorBody())
                        if (errMessage == null) errMessage = response.message()
                        data.postValue(Resource.error(errMessage, null))
                    }
                }

                override fun onFailure(call: Call<ContentProviderList>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        return data
    }

    override fun fetchAssetDetails(itemType: String, id: String?): LiveData<Resource<Card>> {
        val data = MutableLiveData<Resource<Card>>()
        // Starts with loading(null) and ends with success(card), which are different statuses from
        // those the other methods post at the same points. Observers of this method must treat
        // success as the loaded state.
        data.postValue(Resource.loading(null))

        val cookies = "JSESSIONID=" + ates.session.sessionId
        // Profile id and personalisation flag are derived exactly as in fetchConsolidatedPage: "0"
        // without a profile, and the inverse of the stored flag.
        val personalisationId = userManager.currentProfileId ?: "0"
        //Check Personalisation is out or not
        val masterProfile = userManager.masterProfile
        val personalisationflag = masterProfile?.personalizationFlag != true

        // The language comes from ProfileStore.defaultLanguage, not from the caller, so every
        // detail request uses the same language.
        mediationLayerApi.getContentDetails(
            cookies,
            personalisationId,
            itemType,
            id,
            personalisationflag,
            ProfileStore.defaultLanguage
        ).enqueue(object : Callback<JaltenixItem> {
            override fun onResponse(call: Call<JaltenixItem>, response: retrofit2.Response<JaltenixItem>) {
                if (response.isSuccessful) {
                    // A var so the let blocks below can assign it. It stays null when the body is
                    // null or itemType matches no branch.
                    var card: Card? = null
                    // itemType picks the converter. Any other value leaves card null and still
                    // posts Resource.success(null), the same as an empty body.
                    if (itemType == ItemsResponse.ContentType.VIDEO_CONTENT.value) {
                        val item = response.body()
                        item?.let {
                            card = item.toVideoContent()
                        }
                    } else if (itemType == ItemsResponse.ContentType.VIDEO_PROGRAM.value) {
                        val item = response.body()
                        item?.let {
                            card = item.toVideoProgram()
                        }
                    } else if (itemType == ItemsResponse.ContentType.SUBSCRIPTION.value) {
                        val item = response.body()
                        item?.let {
                            card = item.toSubscription()
                        }
                    } else if (itemType == ItemsResponse.ContentType.VIDEO_RECORDING.value) {
                        val item = response.body()
                        item?.let {
                            card = item.toVideoRecording()
                        }
                    }
                    data.postValue(Resource.success(card))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<JaltenixItem>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    override fun cancelRecording(body: RequestBody): LiveData<Resource<RecordingUpdateResponse>> {
        val data = MutableLiveData<Resource<RecordingUpdateResponse>>()
        data.postValue(Resource.success(null))
        // The !! throws NullPointerException on the calling thread when there is no session id.
        // This happens after the initial value is posted but before any request is made.
        val cookies = "JSESSIONID=" + ates.session.sessionId!!
        mediationLayerApi.postTraxisRecordingUpdateThird(body, cookies)
            .enqueue(object : Callback<RecordingUpdateResponse> {
                override fun onResponse(
                    call: Call<RecordingUpdateResponse>,
                    response: retrofit2.Response<RecordingUpdateResponse>
                ) {
                    if (response.isSuccessful) {
                        data.postValue(Resource.loading(response.body()))
                    } else {
                        // HTTP errors post only the status line here, without reading the error
                        // body.
                        data.postValue(Resource.error(response.message(), null))
                    }
                }

                override fun onFailure(call: Call<RecordingUpdateResponse>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        return data
    }

    override fun fetchCardRail(
        search: String,
        consolidatedPageRequest: ConsolidatedPageRequest
    ): LiveData<Resource<ConsolidatedList>> {
        // No initial value is posted, so observers receive nothing until the callback runs.
        val data = MutableLiveData<Resource<ConsolidatedList>>()
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // The user's text is escaped by SearchTextEscaper before it goes into the query. Only the
        // escaped form is sent.
        val searchString = SearchTextEscaper.escapeQuery(search)
        val uxRef = consolidatedPageRequest.uxref
        val personalisationId = userManager.currentProfileId ?: "0"

        //Check Personalisation is out or not
        val masterProfile = userManager.masterProfile
        // == false differs from the != true used elsewhere. With no master profile, or a null
        // flag, this sends false where the other methods send true; only a stored false sends
        // true.
        val personalisationflag = masterProfile?.personalizationFlag == false
        val sort = consolidatedPageRequest.sort
        // from is read from the request's size and size from its page, and they go to search in
        // that order.
        val from = consolidatedPageRequest.size
        val size = consolidatedPageRequest.page
        mediationLayerApi.search(cookies, searchString, uxRef, personalisationId,
                personalisationflag, sort, from, size).enqueue(
            object : Callback<ConsolidatedList> {
                override fun onResponse(
                call: Call<ConsolidatedList>,
                response: retrofit2.Response<ConsolidatedList>
                ) {
                    if (response.isSuccessful) {
                        data.postValue(Resource.loading(response.body()))
                    } else {
                        var errMessage = parseErrorMessage(response.code(), response.errorBody())
                        if (errMessage == null) errMessage = response.message()
                        data.postValue(Resource.error(errMessage, null))
                    }
                }

                override fun onFailure(call: Call<ConsolidatedList>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        // The caller gets the LocalCacheWriter view, so loaded results are remapped against
        // LocalDatabase channels when delivered.
        return attachCacheWriter(data)
    }

    /**
     * Body-first call through postTraxisVoidThird; a success posts null data because the body is
     * Void.
     */
    override fun clearHistory(body: RequestBody): LiveData<Resource<Void>> {
        val data = MutableLiveData<Resource<Void>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisVoidThird(body, cookies).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: retrofit2.Response<Void>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    override fun removeDevice(body: RequestBody): LiveData<Resource<GenericResponse>> {
        val data = MutableLiveData<Resource<GenericResponse>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // Passes the body before the cookie, the parameter order of postTraxisGeneric.
        mediationLayerApi.postTraxisGeneric(body, cookies)
            .enqueue(object : Callback<GenericResponse> {
                override fun onResponse(
                    call: Call<GenericResponse>,
                    response: retrofit2.Response<GenericResponse>
                ) {
                    if (response.isSuccessful) {
                        data.postValue(Resource.loading(response.body()))
                    } else {
                        // HTTP errors post only the status line; the error body is not parsed.
                        data.postValue(Resource.error(response.message(), null))
                    }
                }

                override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        return data
    }

    /**
     * Needs no request body; the session cookie alone selects whose profiles come back.
     */
    override fun getProfiles(): LiveData<Resource<List<Profile>>> {
        val data = MutableLiveData<Resource<List<Profile>>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.getProfiles(cookies).enqueue(object : Callback<List<Profile>> {
            override fun onResponse(
                call: Call<List<Profile>>,
                response: retrofit2.Response<List<Profile>>
            ) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<List<Profile>>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    override fun fetchSearchResults(body: RequestBody): LiveData<Resource<List<Title>>> {
        val data = MutableLiveData<Resource<List<Title>>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisTitles(body, cookies).enqueue(object : Callback<TitlesResponse> {
            override fun onResponse(call: Call<TitlesResponse>, response: retrofit2.Response<TitlesResponse>) {
                if (response.isSuccessful) {
                    // Unwraps titles.titles. A null body or a null wrapper posts null data with
                    // loading status, not an error.
                    var title: List<Title>? = null
                    val titlesResponse = response.body()
                    if (titlesResponse != null) {
                        val titles = titlesResponse.titles
                        if (titles != null) title = titles.titles
                    }
                    data.postValue(Resource.loading(title))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<TitlesResponse>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    override fun addDevice(body: RequestBody): LiveData<Resource<GenericResponse>> {
        val data = MutableLiveData<Resource<GenericResponse>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisGenericThird(body, cookies).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: retrofit2.Response<GenericResponse>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    // As with removeDevice, an HTTP error posts only the status line.
                    data.postValue(Resource.error(response.message(), null))
                }
            }

            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    override fun removeProfile(body: RequestBody): LiveData<Resource<Void>> {
        val data = MutableLiveData<Resource<Void>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // Void call, so a successful removal posts null data.
        mediationLayerApi.postTraxisVoidFourth(body, cookies).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: retrofit2.Response<Void>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    override fun scheduleRecording(body: RequestBody): LiveData<Resource<RecordingUpdateResponse>> {
        val data = MutableLiveData<Resource<RecordingUpdateResponse>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // Uses postTraxisRecordingUpdate, while updateRecording and toggleRecording use the Second
        // variant and cancelRecording the Third.
        mediationLayerApi.postTraxisRecordingUpdate(body, cookies)
            .enqueue(object : Callback<RecordingUpdateResponse> {
                override fun onResponse(
                    call: Call<RecordingUpdateResponse>,
                    response: retrofit2.Response<RecordingUpdateResponse>
                ) {
                    if (response.isSuccessful) {
                        data.postValue(Resource.loading(response.body()))
                    } else {
                        // HTTP errors here post only the status line.
                        data.postValue(Resource.error(response.message(), null))
                    }
                }

                override fun onFailure(call: Call<RecordingUpdateResponse>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        return data
    }

    override fun fetchRecording(body: RequestBody): LiveData<Resource<RecordingResponse>> {
        val data = MutableLiveData<Resource<RecordingResponse>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // Posts the whole RecordingResponse unconverted, unlike fetchRecordingList, which maps
        // each entry to Recording.
        mediationLayerApi.postTraxisRecording(body, cookies).enqueue(object : Callback<RecordingResponse> {
            override fun onResponse(call: Call<RecordingResponse>, response: retrofit2.Response<RecordingResponse>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    data.postValue(Resource.error(response.message(), null))
                }
            }

            override fun onFailure(call: Call<RecordingResponse>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    override fun fetchCustomerState(
        customerStateRequest: CustomerStateRequest
    ): LiveData<Resource<CustomerStateResponse>> {
        val data = MutableLiveData<Resource<CustomerStateResponse>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // The request object is passed as is, alongside the cookie.
        mediationLayerApi.getCustomerState(cookies, customerStateRequest)
            .enqueue(object : Callback<CustomerStateResponse> {
                override fun onResponse(
                    call: Call<CustomerStateResponse>,
                    response: retrofit2.Response<CustomerStateResponse>
                ) {
                    if (response.isSuccessful) {
                        data.postValue(Resource.loading(response.body()))
                    } else {
                        var errMessage = parseErrorMessage(response.code(), response.errorBody())
                        if (errMessage == null) errMessage = response.message()
                        data.postValue(Resource.error(errMessage, null))
                    }
                }

                override fun onFailure(call: Call<CustomerStateResponse>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        return data
    }

    override fun updateMasterProfile(
        editProfileRequest: EditMasterProfileRequest
    ): LiveData<Resource<Profile>> {
        val data = MutableLiveData<Resource<Profile>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId

        mediationLayerApi.updateMasterProfile(cookies, editProfileRequest)
            .enqueue(object : Callback<Profile> {
                override fun onResponse(call: Call<Profile>, response: retrofit2.Response<Profile>) {
                    if (response.isSuccessful) {
                        // The request's personalizationFlag overrides the one in the response
                        // before the profile is stored. It is stored before posting, so an
                        // observer that reads userManager.masterProfile in its callback sees the
                        // new value. Every later page request derives its personalisation flag
                        // from this stored profile.
                        val masterProfile = response.body()
                        if (masterProfile != null) {
                            masterProfile.personalizationFlag = editProfileRequest.personalizationFlag
                            userManager.masterProfile = masterProfile
                        }

                        // Posts the same object just changed and stored, so observers see the
                        // request's flag and not the server's.
                        data.postValue(Resource.loading(response.body()))
                    } else {
                        var errMessage = parseErrorMessage(response.code(), response.errorBody())
                        if (errMessage == null) errMessage = response.message()
                        data.postValue(Resource.error(errMessage, null))
                    }
                }

                override fun onFailure(call: Call<Profile>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        return data
    }

    override fun autoComplete(search: String): LiveData<Resource<AutoCompleteResponse>> {
        // No initial value is posted; the first emission is the response or the failure.
        val liveData = MutableLiveData<Resource<AutoCompleteResponse>>()
        val cookies = "JSESSIONID=" + ates.session.sessionId
        val searchString = SearchTextEscaper.escapeQuery(search)
        // The escaped text and the default language are the only inputs besides the cookie.
        mediationLayerApi.getAutocomplete(cookies, searchString, ProfileStore.defaultLanguage)
            .enqueue(object : Callback<AutoCompleteResponse> {
                override fun onResponse(
                    call: Call<AutoCompleteResponse>,
                    response: retrofit2.Response<AutoCompleteResponse>
                ) {
                    if (response.isSuccessful) {
                        liveData.postValue(Resource.loading(response.body()))
                    } else {
                        var errMessage = parseErrorMessage(response.code(), response.errorBody())
                        if (errMessage == null) errMessage = response.message()
                        liveData.postValue(Resource.error(errMessage, null))
                    }
                }

                override fun onFailure(call: Call<AutoCompleteResponse>, t: Throwable) {
                    liveData.postValue(Resource.error(t.toString(), null))
                }
            })
        return liveData
    }

    override fun fetchPageRail(consolidatedPageRequest: ConsolidatedPageRequest): LiveData<Resource<ConsolidatedList>> {
        val data = MutableLiveData<Resource<ConsolidatedList>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // Several request fields go to parameters with other names. The request's language is sent
        // as device, category as subCategory, subcategory as title and subscription as titleId.
        val uxRef: String? = consolidatedPageRequest.uxref
        val category: String? = consolidatedPageRequest.contentType
        val personalisationId = userManager.currentProfileId ?: "0"
        //Check Personalisation is out or not
        val masterProfile = userManager.masterProfile
        // Same inversion as in the other page methods: true unless the stored personalizationFlag
        // is true.
        val personalisationFlag = masterProfile?.personalizationFlag != true
        val device: String? = consolidatedPageRequest.language
        val subCategory: String? = consolidatedPageRequest.category
        val title: String? = consolidatedPageRequest.subcategory
        val titleId: String? = consolidatedPageRequest.subscription
        val sort: String? = consolidatedPageRequest.sort
        // As in fetchCardRail, from is read from the request's size and size from its page.
        val from: Int? = consolidatedPageRequest.size
        val size: Int? = consolidatedPageRequest.page
        // A missing filter map becomes an empty map, so a non-null Map is always passed.
        val filter: Map<String, String> = consolidatedPageRequest.filters ?: emptyMap()

        //Network  Call With Request
        mediationLayerApi.getConsolidatedContentList(
            cookies,
            uxRef,
            category,
            personalisationId,
            personalisationFlag,
            device,
            subCategory,
            title,
            titleId,
            sort,
            from,
            size,
            filter
        ).enqueue(object : Callback<ConsolidatedList> {
            override fun onResponse(
                call: Call<ConsolidatedList>,
                response: retrofit2.Response<ConsolidatedList>
            ) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<ConsolidatedList>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        // Wrapped by LocalCacheWriter like fetchCardRail, so both list methods deliver remapped
        // results.
        return attachCacheWriter(data)
    }

    override fun fetchToken(editProfileRequest: EditProfileRequest): LiveData<Resource<String>> {
        val data = MutableLiveData<Resource<String>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // Calls deleteProfile with the request; its Void body carries nothing to return.
        mediationLayerApi.deleteProfile(cookies, editProfileRequest).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: retrofit2.Response<Void>) {
                if (response.isSuccessful) {
                    // Success carries an empty string, since the Void response has no content to
                    // take a value from.
                    data.postValue(Resource.loading(""))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    override fun confirmPurchase(body: RequestBody): LiveData<Resource<GenericResponse>> {
        val data = MutableLiveData<Resource<GenericResponse>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // Passes the cookie first, the order postTraxisGenericCookieOnly takes.
        mediationLayerApi.postTraxisGenericCookieOnly(cookies, body)
            .enqueue(object : Callback<GenericResponse> {
                override fun onResponse(
                    call: Call<GenericResponse>,
                    response: retrofit2.Response<GenericResponse>
                ) {
                    if (response.isSuccessful) {
                        data.postValue(Resource.loading(response.body()))
                    } else {
                        var errMessage = parseErrorMessage(response.code(), response.errorBody())
                        if (errMessage == null) errMessage = response.message()
                        data.postValue(Resource.error(errMessage, null))
                    }
                }

                override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        return data
    }

    override fun fetchPage(consolidatedPageRequest: ConsolidatedPageRequest): LiveData<Resource<SectionGroup>> {
        val data = MutableLiveData<Resource<ConsolidatedPage>>()
        data.postValue(Resource.success(null))
        // Without a current profile, no request is sent and the only outcome is the error code.
        if (userManager.currentProfileId == null) {
            // Posted right after success(null); both may collapse into this one value before the
            // main thread dispatches, so observers can see just the error.
            data.postValue(Resource.error("SC_400.09", null))
            // Still routed through the reader so the return type matches. The reader turns this
            // error into an empty SectionGroup whose message is the code.
            return attachCacheReader(data)
        }
        val cookies = "JSESSIONID=" + ates.session.sessionId
        val uxRef: String? = consolidatedPageRequest.uxref
        // Read again after the check above rather than reusing the earlier value, so the !!
        // depends on currentProfileId still being set at this point.
        val personalisationId = userManager.currentProfileId!!
        //Check Personalisation is out or not
        val masterProfile = userManager.masterProfile
        // Inverse of the stored flag, as in the other page methods.
        val personalisationflag = masterProfile?.personalizationFlag != true
        val countryCode: String? = consolidatedPageRequest.language
        mediationLayerApi.getConsolidatedPage(
            cookies,
            uxRef,
            personalisationId,
            personalisationflag,
            countryCode
        ).enqueue(object : Callback<ConsolidatedPage> {
            override fun onResponse(call: Call<ConsolidatedPage>, response: retrofit2.Response<ConsolidatedPage>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<ConsolidatedPage>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return attachCacheReader(data)
    }

    override fun fetchSeriesEpisodes(body: RequestBody): LiveData<Resource<List<Event>>> {
        val data = MutableLiveData<Resource<List<Event>>>()
        // Checks the session first; without a session id nothing is sent, and this error is the
        // only value posted.
        if (ates.session.sessionId == null) {
            data.postValue(Resource.error("Not logged", null))
            return data
        }
        val cookies = "JSESSIONID=" + ates.session.sessionId
        mediationLayerApi.postTraxisEvents(body, cookies).enqueue(object : Callback<EventsResponse> {
            override fun onResponse(call: Call<EventsResponse>, response: retrofit2.Response<EventsResponse>) {
                if (response.isSuccessful) {
                    // Unwraps events.event. A null body or a null wrapper posts null episodes with
                    // loading status.
                    var episodes: List<Event>? = null
                    val eventsResponse = response.body()
                    if (eventsResponse != null) {
                        val events = eventsResponse.events
                        if (events != null) episodes = events.event
                    }
                    data.postValue(Resource.loading(episodes))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<EventsResponse>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        return data
    }

    override fun fetchAlternatePage(consolidatedPageRequest: ConsolidatedPageRequest): LiveData<Resource<SectionGroup>> {
        val data = MutableLiveData<Resource<ConsolidatedPage>>()
        data.postValue(Resource.success(null))
        val cookies = "JSESSIONID=" + ates.session.sessionId
        // The page type is always CHANNEL_PAGE, and any uxref in the request is ignored.
        val uxRef: String? = ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.CHANNEL_PAGE.value
        val personalisationId = userManager.currentProfileId ?: "0"
        val channelId: String? = consolidatedPageRequest.channelId
        val countryCode: String? = consolidatedPageRequest.language
        //Check Personalisation is out or not
        val masterProfile = userManager.masterProfile
        val personalisationFlag = masterProfile?.personalizationFlag != true
        // Same positional rule as getRelatedContent: order must match getChannelPage's parameters,
        // with the literal 15 last.
        mediationLayerApi.getChannelPage(
            cookies,
            uxRef,
            personalisationId,
            channelId,
            countryCode,
            personalisationFlag,
            15
        ).enqueue(object : Callback<ConsolidatedPage> {
            override fun onResponse(call: Call<ConsolidatedPage>, response: retrofit2.Response<ConsolidatedPage>) {
                if (response.isSuccessful) {
                    data.postValue(Resource.loading(response.body()))
                } else {
                    var errMessage = parseErrorMessage(response.code(), response.errorBody())
                    if (errMessage == null) errMessage = response.message()
                    data.postValue(Resource.error(errMessage, null))
                }
            }

            override fun onFailure(call: Call<ConsolidatedPage>, t: Throwable) {
                data.postValue(Resource.error(t.toString(), null))
            }
        })
        // Returns the LocalCacheReader view, so errors also arrive with an empty SectionGroup.
        return attachCacheReader(data)
    }

    override fun toggleRecording(body: RequestBody): LiveData<Resource<RecordingUpdateResponse>> {
        val data = MutableLiveData<Resource<RecordingUpdateResponse>>()
        data.postValue(Resource.success(null))
        // As in cancelRecording, !! throws on the calling thread when there is no session id,
        // before any request is sent.
        val cookies = "JSESSIONID=" + ates.session.sessionId!!
        // Calls the same endpoint method as updateRecording with the same arguments, so both
        // behave identically from here on.
        mediationLayerApi.postTraxisRecordingUpdateSecond(body, cookies)
            .enqueue(object : Callback<RecordingUpdateResponse> {
                override fun onResponse(
                    call: Call<RecordingUpdateResponse>,
                    response: retrofit2.Response<RecordingUpdateResponse>
                ) {
                    if (response.isSuccessful) {
                        data.postValue(Resource.loading(response.body()))
                    } else {
                        var errMessage = parseErrorMessage(response.code(), response.errorBody())
                        if (errMessage == null) errMessage = response.message()
                        data.postValue(Resource.error(errMessage, null))
                    }
                }

                override fun onFailure(call: Call<RecordingUpdateResponse>, t: Throwable) {
                    data.postValue(Resource.error(t.toString(), null))
                }
            })
        return data
    }
}
