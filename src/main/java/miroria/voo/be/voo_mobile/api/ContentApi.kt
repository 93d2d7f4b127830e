/*
 * Declares the Retrofit endpoints the app uses for profiles, customer state, search, catalogue
 * pages, content details and Traxis requests. Each method builds one HTTP request from its
 * annotations and returns a Call that the caller must run with execute or enqueue. The cookie goes
 * in as a per-call header, so the caller handles session state and none is kept here. The
 * profileManager and customerStateCheck paths put the intended verb in a method query parameter,
 * which is sometimes not the real HTTP verb. The Traxis methods all post a raw body prepared by
 * the caller to the same path, and only the declared return type tells Retrofit how to parse the
 * reply.
 */
package miroria.voo.be.voo_mobile.api

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

import app.recording.model.ContentProviderList
import app.jaltenix.item.JaltenixItem

import be.talrovex.cardrail.model.data.response.ChannelsResponse
import be.talrovex.cardrail.model.data.response.ConsolidatedList
import be.talrovex.cardrail.model.data.response.ConsolidatedPage

import miroria.voo.be.voo_mobile.data.model.request.CustomerStateRequest
import miroria.voo.be.voo_mobile.data.model.request.EditMasterProfileRequest
import miroria.voo.be.voo_mobile.data.model.request.EditProfileRequest
import miroria.voo.be.voo_mobile.data.model.response.AutoCompleteResponse
import miroria.voo.be.voo_mobile.data.model.response.CustomerStateResponse
import miroria.voo.be.voo_mobile.data.model.response.EventsResponse
import miroria.voo.be.voo_mobile.data.model.response.GenericResponse
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.data.model.response.RecordingResponse
import miroria.voo.be.voo_mobile.data.model.response.RecordingUpdateResponse
import miroria.voo.be.voo_mobile.data.model.response.JalteNixCpes
import miroria.voo.be.voo_mobile.data.model.response.TitlesResponse

interface ContentApi {
    /**
     * The real verb is POST and matches the method=POST query value, so the server receives a
     * consistent request.
     */
    @POST("profileManager?method=POST")
    fun createProfile(
        @Header("Cookie") cookie: String,
        @Body request: EditProfileRequest
    ): Call<Profile>

    @POST("profileManager?method=GET")
    fun getProfiles(
        @Header("Cookie") cookie: String
    ): Call<List<Profile>>

    /**
     * A GET is requested through the query value, but the call is a POST so that the
     * CustomerStateRequest can be carried as a body.
     */
    @POST("customerStateCheck?method=GET")
    fun getCustomerState(
        @Header("Cookie") cookie: String,
        @Body request: CustomerStateRequest
    ): Call<CustomerStateResponse>

    /**
     * Uses the same path and verb as updateMasterProfile. The server can only tell the two apart
     * by the fields of the serialized body.
     */
    @PUT("profileManager?method=PUT")
    fun updateProfile(
        @Header("Cookie") cookie: String,
        @Body request: EditProfileRequest
    ): Call<Profile>

    @HTTP(method = "DELETE", path = "profileManager?method=DELETE", hasBody = true)
    fun deleteProfile(
        @Header("Cookie") cookie: String,
        @Body request: EditProfileRequest
    ): Call<Void>

    /**
     * Sends EditMasterProfileRequest in place of EditProfileRequest to the same PUT endpoint, and
     * the reply is parsed as a Profile.
     */
    @PUT("profileManager?method=PUT")
    fun updateMasterProfile(
        @Header("Cookie") cookie: String,
        @Body request: EditMasterProfileRequest
    ): Call<Profile>

    /**
     * If query is null, the request still goes out, just without a query key.
     */
    @GET("autocomplete")
    fun getAutocomplete(
        @Header("Cookie") cookieHeader: String,
        @Query("query") query: String?,
        @Query("language") language: String?
    ): Call<AutoCompleteResponse>

    /**
     * Paging is set by size and page. Passing null for either leaves it out of the URL entirely,
     * and the reply is parsed into a ConsolidatedList.
     */
    @GET("search")
    fun search(
        @Header("Cookie") cookieHeader: String,
        @Query("query") query: String?,
        @Query("uxref") uxref: String?,
        @Query("profile") profile: String?,
        @Query("anonymous") anonymous: Boolean?,
        @Query("language") language: String?,
        @Query("size") size: Int?,
        @Query("page") page: Int?
    ): Call<ConsolidatedList>

    /**
     * maxItemsPerSection is a non-null Int, so it is always in the URL. Every other filter is
     * optional. The Kotlin name channelId is sent under the key channelID.
     */
    @GET("getRelatedContent")
    fun getRelatedContent(
        @Header("Cookie") cookieHeader: String,
        @Query("uxref") uxref: String?,
        @Query("profile") profile: String?,
        @Query("itemCWid") itemCWid: String?,
        @Query("itemSCid") itemSCid: String?,
        @Query("itemIsSerieEpisode") itemIsSerieEpisode: Boolean?,
        @Query("channelID") channelId: String?,
        @Query("itemType") itemType: String?,
        @Query("language") language: String?,
        @Query("anonymous") anonymous: Boolean?,
        @Query("maxItemsPerSection") maxItemsPerSection: Int
    ): Call<ConsolidatedPage>

    /**
     * Entries of the QueryMap are appended after the named parameters and URL-encoded by Retrofit.
     * An empty map adds nothing. A key that repeats a named parameter, such as "page", makes that
     * key appear twice in the query string.
     */
    @GET("getConsolidatedContentList")
    fun getConsolidatedContentList(
        @Header("Cookie") cookieHeader: String,
        @Query("uxref") uxref: String?,
        @Query("contentType") contentType: String?,
        @Query("profile") profile: String?,
        @Query("anonymous") anonymous: Boolean?,
        @Query("language") language: String?,
        @Query("category") category: String?,
        @Query("subcategory") subcategory: String?,
        @Query("subscription") subscription: String?,
        @Query("sort") sort: String?,
        @Query("size") size: Int?,
        @Query("page") page: Int?,
        @QueryMap map: Map<String, String>
    ): Call<ConsolidatedList>

    /**
     * Only the profile filter is sent, and it is omitted when null.
     */
    @GET("getProvidersResources")
    fun getProvidersResources(
        @Header("Cookie") cookieHeader: String,
        @Query("profile") profile: String?
    ): Call<ContentProviderList>

    /**
     * anonymous is a non-null Boolean here, unlike the other methods, so it is always sent as true
     * or false.
     */
    @GET("getContentDetails")
    fun getContentDetails(
        @Header("Cookie") cookieHeader: String,
        @Query("profile") profile: String?,
        @Query("itemType") itemType: String?,
        @Query("itemSCid") itemSCid: String?,
        @Query("anonymous") anonymous: Boolean,
        @Query("language") language: String?
    ): Call<JaltenixItem>

    /**
     * Takes the page-level subset of the getRelatedContent parameters and returns the same
     * ConsolidatedPage type.
     */
    @GET("getConsolidatedPage")
    fun getConsolidatedPage(
        @Header("Cookie") cookieHeader: String,
        @Query("uxref") uxref: String?,
        @Query("profile") profile: String?,
        @Query("anonymous") anonymous: Boolean?,
        @Query("language") language: String?
    ): Call<ConsolidatedPage>

    /**
     * Has the same query keys as getRelatedContent minus the item identifiers. maxItemsPerSection
     * is again mandatory.
     */
    @GET("getChannelPage")
    fun getChannelPage(
        @Header("Cookie") cookieHeader: String,
        @Query("uxref") uxref: String?,
        @Query("profile") profile: String?,
        @Query("channelID") channelId: String?,
        @Query("language") language: String?,
        @Query("anonymous") anonymous: Boolean?,
        @Query("maxItemsPerSection") maxItemsPerSection: Int
    ): Call<ConsolidatedPage>

    /**
     * Without a Content-Type header, the caller's RequestBody keeps its own media type. The
     * declared return type picks the converter used to read the JSON reply.
     */
    @POST("traxis/web?output=json")
    fun postTraxisCardRailResponse(
        @Header("Cookie") Cookie: String,
        @Body body: RequestBody
    ): Call<ChannelsResponse>

    /**
     * Produces the same request as postTraxisCardRailResponse, because the path, header and body
     * handling are identical.
     */
    @POST("traxis/web?output=json")
    fun postTraxisCardRailResponseSecond(
        @Header("Cookie") Cookie: String,
        @Body body: RequestBody
    ): Call<ChannelsResponse>

    /**
     * Returns Call<Void>, so only the status is usable and any reply body is discarded.
     */
    @POST("traxis/web?output=json")
    fun postTraxisVoid(
        @Header("Cookie") Cookie: String,
        @Body body: RequestBody
    ): Call<Void>


    @POST("traxis/web?output=json")
    fun postTraxisVoidBodyFirst(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<Void>

    @POST("traxis/web?output=json")
    fun postTraxisVoidThird(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<Void>

    @POST("traxis/web?output=json")
    fun postTraxisVoidFourth(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<Void>

    /**
     * The reply is parsed as TitlesResponse. A body that does not match that shape makes the
     * converter fail, and the failure reaches the caller as an error.
     */
    @POST("traxis/web?output=json")
    fun postTraxisTitles(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<TitlesResponse>


    @POST("traxis/web?output=json")
    fun postTraxisEvents(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<EventsResponse>


    /**
     * Like the methods after it, this one returns GenericResponse. The variants differ only in
     * name and parameter order.
     */
    @POST("traxis/web?output=json")
    fun postTraxisGeneric(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<GenericResponse>

    @POST("traxis/web?output=json")
    fun postTraxisGenericBodyFirst(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<GenericResponse>

    @POST("traxis/web?output=json")
    fun postTraxisGenericWithCookie(
        @Header("Cookie") Cookie: String,
        @Body body: RequestBody
    ): Call<GenericResponse>

    @POST("traxis/web?output=json")
    fun postTraxisGenericCookieOnly(
        @Header("Cookie") Cookie: String,
        @Body body: RequestBody
    ): Call<GenericResponse>

    @POST("traxis/web?output=json")
    fun postTraxisGenericSecond(
        @Header("Cookie") Cookie: String,
        @Body body: RequestBody
    ): Call<GenericResponse>
    @POST("traxis/web?output=json")
    fun postTraxisGenericThird(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<GenericResponse>

    /**
     * Parses the Traxis reply into JalteNixCpes. The request is shaped like every other Traxis
     * call here.
     */
    @POST("traxis/web?output=json")
    fun postTraxisJalteNixCpes(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<JalteNixCpes>

    /**
     * Returns RecordingResponse. postTraxisRecordingSecond below builds an identical request.
     */
    @POST("traxis/web?output=json")
    fun postTraxisRecording(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<RecordingResponse>

    @POST("traxis/web?output=json")
    fun postTraxisRecordingSecond(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<RecordingResponse>

    /**
     * The three RecordingUpdate variants all read the reply as RecordingUpdateResponse and differ
     * only in name.
     */
    @POST("traxis/web?output=json")
    fun postTraxisRecordingUpdate(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<RecordingUpdateResponse>

    @POST("traxis/web?output=json")
    fun postTraxisRecordingUpdateSecond(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<RecordingUpdateResponse>

    @POST("traxis/web?output=json")
    fun postTraxisRecordingUpdateThird(
        @Body body: RequestBody,
        @Header("Cookie") Cookie: String
    ): Call<RecordingUpdateResponse>

}
