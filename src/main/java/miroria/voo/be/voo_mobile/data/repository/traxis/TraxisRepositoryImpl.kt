/*
 * Wraps Traxis-named calls on the injected API for callers, mostly as LiveData holding a Resource.
 * Most methods create a MutableLiveData, seed it with Resource.success(null), and enqueue the
 * request with a JSESSIONID cookie taken from ates.session.sessionId. A 2xx reply then replaces
 * the value with Resource.loading of the body or a field pulled from it, and any other reply with
 * Resource.error(message, null). resolveErrorMessage produces that message. Channels also have a
 * cache path: endSession enqueues ChannelsCallback, which writes the list to LocalRepository and
 * LocalDatabase, and fetchAllChannels reads it back from LocalRepository.
 */
package miroria.voo.be.voo_mobile.data.repository.traxis

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import be.talrovex.cardrail.data.local.LocalDatabase
import be.talrovex.cardrail.data.local.mapper.PersistedChannelMapper
import be.talrovex.cardrail.data.local.repository.LocalRepository
import be.talrovex.cardrail.model.data.response.ChannelsResponse

import com.example.atessdk.Ates
import com.example.atessdk.repository.HttpStatus
import com.example.atessdk.repository.HttpStatusRegistry

import app.model.ChannelData
import app.model.Event
import app.model.Content

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.response.ErrorResponse
import miroria.voo.be.voo_mobile.data.model.response.EventsResponse
import miroria.voo.be.voo_mobile.data.model.response.SessionResponse
import miroria.voo.be.voo_mobile.data.model.response.TitlesResponse
import miroria.voo.be.voo_mobile.data.model.response.UpComingAirings
import miroria.voo.be.voo_mobile.api.SessionApi as TraxisApi

/**
 * ates supplies the session id for the cookie on every call except deleteRecording. userManager is
 * read only in deleteRecording, for the current profile id. restAdapter is used only to build the
 * error-body converter. localRepository backs the channel cache that ChannelsCallback fills and
 * fetchAllChannels reads.
 */
class TraxisRepositoryImpl(private val ates: Ates,
                           private val traxisApi: TraxisApi,
                           private val userManager: ProfileStore,
                           private val restAdapter: Retrofit,
                           private val localRepository: LocalRepository
) : SessionApi {
    // Uses the error code from the parsed error body, or the registered HTTP status text when there is no body.
    private fun resolveErrorMessage(code: Int, rawError: ResponseBody?): String? {
        // With no error body there is nothing to parse, so only the status code counts; a code
        // missing from statusByCode, such as 418 if it is not registered, yields
        // HttpStatus.HTTP1000's message.
        if (rawError == null) {
            return (HttpStatusRegistry.statusByCode[code] ?: HttpStatus.HTTP1000).message
        }
        return try {
            // A converter for ErrorResponse is built on every call, with an empty annotation
            // array; converting reads the error body, so it can only be parsed once.
            val converter = restAdapter.responseBodyConverter<ErrorResponse>(
                ErrorResponse::class.java,
                arrayOfNulls(0)
            )
            // If conversion returns null, this whole expression is null, and every caller then
            // falls back to httpResponse.message(); a parse exception instead lands in the catch
            // branch below.
            converter.convert(rawError)?.getErrorCode(code)
        } catch (e: Exception) {
            (HttpStatusRegistry.statusByCode[code] ?: HttpStatus.HTTP1000).message
        }
    }

    /**
     * The request goes through pauseSession as application/xml with the cookie and the given
     * traxisSessionId; the returned LiveData already holds success(null) before any reply arrives.
     */
    override fun cancelSeries(body: RequestBody, traxisSessionId: String): LiveData<Resource<Void>> {
        val response = MutableLiveData<Resource<Void>>()
        // MutableLiveData.value can only be set on the main thread, so this method must be called
        // from it; the callbacks below set the value the same way.
        response.value = Resource.success<Void>(null)
        traxisApi.pauseSession(
            "application/xml;charset=UTF-8",
            "JSESSIONID=" + ates.session.sessionId,
            traxisSessionId,
            body
        ).enqueue(object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, httpResponse: Response<Void?>) {
                // isSuccessful covers codes 200 to 299; for a Void call the body is null, so a
                // success ends as Resource.loading(null).
                if (httpResponse.isSuccessful) {
                    response.value = Resource.loading(httpResponse.body())
                } else {
                    response.value = Resource.error(
                        resolveErrorMessage(httpResponse.code(), httpResponse.errorBody()) ?: httpResponse.message(), null
                    )
                }
            }

            // Reached on a network or conversion failure with no HTTP reply; the message is the
            // Throwable's toString, so it includes its class name.
            override fun onFailure(call: Call<Void?>, t: Throwable) {
                response.value = Resource.error(t.toString(), null)
            }
        })
        return response
    }

    /**
     * The request goes through playSession with the same content type, cookie and session id as
     * cancelSeries, and its result is handled the same way.
     */
    override fun pauseRecording(body: RequestBody, traxisSessionId: String): LiveData<Resource<Void>> {
        val response = MutableLiveData<Resource<Void>>()
        response.value = Resource.success<Void>(null)
        traxisApi.playSession(
            "application/xml;charset=UTF-8",
            "JSESSIONID=" + ates.session.sessionId,
            traxisSessionId,
            body
        ).enqueue(object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, httpResponse: Response<Void?>) {
                if (httpResponse.isSuccessful) {
                    response.value = Resource.loading(httpResponse.body())
                } else {
                    response.value = Resource.error(
                        resolveErrorMessage(httpResponse.code(), httpResponse.errorBody()) ?: httpResponse.message(), null
                    )
                }
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                response.value = Resource.error(t.toString(), null)
            }
        })
        return response
    }

    /**
     * Sends exactly the same playSession request as pauseRecording and returns that LiveData.
     */
    override fun resumeRecording(body: RequestBody, traxisSessionId: String): LiveData<Resource<Void>> =
        pauseRecording(body, traxisSessionId)

    /**
     * Nothing is returned to the caller; the reply only updates the local channel cache through
     * ChannelsCallback, and a failure is dropped.
     */
    override fun endSession(body: RequestBody) {
        traxisApi.getTraxisCardRail("JSESSIONID=" + ates.session.sessionId, body)
            .enqueue(ChannelsCallback())
    }

    /**
     * Unlike most calls here, the body is passed before the cookie; the whole UpComingAirings body
     * becomes the loading value.
     */
    override fun fetchUpcomingAirings(body: RequestBody): LiveData<Resource<UpComingAirings>> {
        val response = MutableLiveData<Resource<UpComingAirings>>()
        response.value = Resource.success<UpComingAirings>(null)
        traxisApi.getUpComingAirings(body, "JSESSIONID=" + ates.session.sessionId)
            .enqueue(object : Callback<UpComingAirings?> {
                override fun onResponse(call: Call<UpComingAirings?>, httpResponse: Response<UpComingAirings?>) {
                    if (httpResponse.isSuccessful) {
                        response.value = Resource.loading(httpResponse.body())
                    } else {
                        response.value = Resource.error(
                            resolveErrorMessage(httpResponse.code(), httpResponse.errorBody()) ?: httpResponse.message(), null
                        )
                    }
                }

                override fun onFailure(call: Call<UpComingAirings?>, t: Throwable) {
                    response.value = Resource.error(t.toString(), null)
                }
            })
        return response
    }

    /**
     * The request goes through deleteSession with the XML content type, cookie and
     * traxisSessionId, and the same result handling as cancelSeries.
     */
    override fun skipAiring(body: RequestBody, traxisSessionId: String): LiveData<Resource<Void>> {
        val response = MutableLiveData<Resource<Void>>()
        response.value = Resource.success<Void>(null)
        traxisApi.deleteSession(
            "application/xml;charset=UTF-8",
            "JSESSIONID=" + ates.session.sessionId,
            traxisSessionId,
            body
        ).enqueue(object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, httpResponse: Response<Void?>) {
                if (httpResponse.isSuccessful) {
                    response.value = Resource.loading(httpResponse.body())
                } else {
                    response.value = Resource.error(
                        resolveErrorMessage(httpResponse.code(), httpResponse.errorBody()) ?: httpResponse.message(), null
                    )
                }
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                response.value = Resource.error(t.toString(), null)
            }
        })
        return response
    }

    /**
     * A missing channels wrapper or list gives an empty ArrayList, so this never returns null;
     * errors from the call are not caught here and reach the caller.
     */
    override suspend fun fetchFavoriteChannels(body: RequestBody): List<ChannelData> {
        return traxisApi.fetchTraxisCardRailSuspend(
            "JSESSIONID=" + ates.session.sessionId,
            body
        ).channels?.channels ?: ArrayList()
    }

    /**
     * Only events.event is passed on; if the body, events or event is null, the result is
     * Resource.loading(null), not an error.
     */
    override fun fetchRecordingHistory(body: RequestBody): LiveData<Resource<List<Event>>> {
        val response = MutableLiveData<Resource<List<Event>>>()
        response.value = Resource.success<List<Event>>(null)
        traxisApi.getEventsTraxis("JSESSIONID=" + ates.session.sessionId, body)
            .enqueue(object : Callback<EventsResponse?> {
                override fun onResponse(call: Call<EventsResponse?>, httpResponse: Response<EventsResponse?>) {
                    if (httpResponse.isSuccessful) {
                        response.value = Resource.loading(httpResponse.body()?.events?.event)
                    } else {
                        response.value = Resource.error(
                            resolveErrorMessage(httpResponse.code(), httpResponse.errorBody()) ?: httpResponse.message(), null
                        )
                    }
                }

                override fun onFailure(call: Call<EventsResponse?>, t: Throwable) {
                    response.value = Resource.error(t.toString(), null)
                }
            })
        return response
    }

    /**
     * Calls the same getTraxisCardRail endpoint as endSession, but hands the list to the caller
     * instead of writing it to the cache.
     */
    override fun fetchChannelList(body: RequestBody): LiveData<Resource<List<ChannelData>>> {
        val response = MutableLiveData<Resource<List<ChannelData>>>()
        response.value = Resource.success<List<ChannelData>>(null)
        traxisApi.getTraxisCardRail("JSESSIONID=" + ates.session.sessionId, body)
            .enqueue(object : Callback<ChannelsResponse?> {
                override fun onResponse(
                    call: Call<ChannelsResponse?>,
                    httpResponse: Response<ChannelsResponse?>
                ) {
                    if (httpResponse.isSuccessful) {
                        response.value = Resource.loading(httpResponse.body()?.channels?.channels)
                    } else {
                        response.value =
                            Resource.error(
                                resolveErrorMessage(httpResponse.code(), httpResponse.errorBody()) ?: httpResponse.message(),
                                null
                            )
                    }
                }

                override fun onFailure(call: Call<ChannelsResponse?>, t: Throwable) {
                    response.value = Resource.error(t.toString(), null)
                }
            })
        return response
    }

    /**
     * Reads what ChannelsCallback stored; until endSession has completed once, this holds whatever
     * the local repository had before.
     */
    override suspend fun fetchAllChannels(): List<ChannelData> =
        localRepository.getBaseChannelList(PersistedChannelMapper())

    /**
     * Reduces a titles reply to one content id; a successful reply with no usable content still
     * ends as Resource.loading(null).
     */
    override fun fetchPlaybackUrl(body: RequestBody): LiveData<Resource<String>> {
        val response = MutableLiveData<Resource<String>>()

        response.value = Resource.success<String>(null)
        traxisApi.getTitlesTraxis(body, "JSESSIONID=" + ates.session.sessionId)
            .enqueue(object : Callback<TitlesResponse?> {
                override fun onResponse(
                    call: Call<TitlesResponse?>,
                    httpResponse: Response<TitlesResponse?>
                ) {
                    if (httpResponse.isSuccessful) {
                        // The first content id of the last title is the result.
                        var id : String? = null
                        // A null body, titles wrapper or list loops zero times and leaves id null.
                        // Each pass overwrites id, even with null: for titles A with contents [c1,
                        // c2] then B with none, id becomes c1's id and then null.
                        for (titles in httpResponse.body()?.titles?.titles?: emptyList())
                        {
                            val content: Content? =
                                titles.contents?.contents?.firstOrNull()
                            id = content?.id
                        }
                        response.value = Resource.loading(id)
                    } else {
                        response.value = Resource.error(
                            resolveErrorMessage(httpResponse.code(), httpResponse.errorBody()) ?: httpResponse.message(), null
                        )
                    }
                }

                override fun onFailure(call: Call<TitlesResponse?>, t: Throwable) {
                    response.value = Resource.error(t.toString(), null)
                }
            })
        return response
    }

    /**
     * The whole SessionResponse body becomes the loading value; the request sends the cookie and
     * the body to getSessionProps.
     */
    override fun fetchSession(body: RequestBody): LiveData<Resource<SessionResponse>> {
        val response = MutableLiveData<Resource<SessionResponse>>()
        response.value = Resource.success<SessionResponse>(null)
        traxisApi.getSessionProps("JSESSIONID=" + ates.session.sessionId, body)
            .enqueue(object : Callback<SessionResponse?> {
                override fun onResponse(
                    call: Call<SessionResponse?>,
                    httpResponse: Response<SessionResponse?>
                ) {
                    if (httpResponse.isSuccessful) {
                        response.value = Resource.loading(httpResponse.body())
                    } else {
                        response.value =
                            Resource.error(
                                resolveErrorMessage(httpResponse.code(), httpResponse.errorBody()) ?: httpResponse.message(),
                                null
                            )
                    }
                }

                override fun onFailure(call: Call<SessionResponse?>, t: Throwable) {
                    response.value = Resource.error(t.toString(), null)
                }
            })
        return response
    }

    /**
     * Goes through keepSessionAlive without the JSESSIONID cookie, sending
     * userManager.currentProfileId, read at call time, along with the body and traxisSessionId.
     */
    override fun deleteRecording(body: RequestBody, traxisSessionId: String): LiveData<Resource<Void>> {
        val response = MutableLiveData<Resource<Void>>()
        response.value = Resource.success<Void>(null)
        traxisApi.keepSessionAlive(body, traxisSessionId, userManager.currentProfileId)
            .enqueue(object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, httpResponse: Response<Void?>) {
                    if (httpResponse.isSuccessful) {
                        response.value = Resource.loading(httpResponse.body())
                    } else {
                        response.value = Resource.error(
                            resolveErrorMessage(httpResponse.code(), httpResponse.errorBody()) ?: httpResponse.message(), null
                        )
                    }
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    response.value = Resource.error(t.toString(), null)
                }
            })
        return response
    }

    // Stores a successfully fetched channel list locally; failures are ignored.
    inner class ChannelsCallback : Callback<ChannelsResponse?> {
        /**
         * Non-2xx replies are dropped without reading the error body. An empty but non-null list
         * is still stored and replaces the cached channels.
         */
        override fun onResponse(call: Call<ChannelsResponse?>, response: Response<ChannelsResponse?>) {
            if (response.isSuccessful) {
                response.body()?.channels?.channels?.let { channelList ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // The list goes to the local repository first and then to
                        // LocalDatabase.setChannels; both get the same list instance.
                        localRepository.insertBaseChannelList(channelList, PersistedChannelMapper())
                        LocalDatabase.setChannels(channelList)
                    }
                }
            }
        }

        override fun onFailure(call: Call<ChannelsResponse?>, t: Throwable) {
        }
    }
}
