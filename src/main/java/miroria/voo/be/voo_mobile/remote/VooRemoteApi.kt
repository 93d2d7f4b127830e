/*
 * Declares one builder per remote operation, each turning plain arguments into an okhttp3
 * RequestBody that a caller then sends over HTTP. The methods share no state through the interface
 * and can be called in any order. Many String parameters are nullable, so an implementation must
 * decide how an absent value appears in the body.
 */
package miroria.voo.be.voo_mobile.remote

import app.model.RenumberingChannel
import okhttp3.RequestBody
import miroria.voo.be.voo_mobile.filter.EpgState

/**
 * Builds the XML bodies of the Traxis requests; XmlRequestBuilder fills them from the R.raw
 * templates.
 */
interface VooRemoteApi {
    fun channelListBody(hash: String?): RequestBody

    fun favoriteChannelsBody(userId: String?): RequestBody

    fun liveAccessChannelsBody(hash: String?, isFavoriteAvailable: Boolean): RequestBody

    fun epgStateBody(filter: String?, screenContext: EpgState): RequestBody

    fun checkSeriesRecordingBody(profileHash: String?, serieId: String): RequestBody

    fun personalChannelOrderBody(masterProfileId: String): RequestBody

    /**
     * keepAliveBody, playNotificationBody, scrubbingNotificationBody, pauseNotificationBody and
     * deleteSessionBody all take a Long first argument, so one id can feed each of them. Scrubbing
     * also adds a start value.
     */
    fun keepAliveBody(id: Long): RequestBody

    fun playNotificationBody(id: Long): RequestBody

    fun scrubbingNotificationBody(id: Long, start: Long): RequestBody

    fun linearSessionBody(channelId: String): RequestBody

    fun pauseNotificationBody(hash: Long): RequestBody

    fun deleteSessionBody(hash: Long): RequestBody

    fun recordingDetailsBody(recordingId: String): RequestBody

    fun upcomingAiringsBody(timeOffsetOrIndex: String?, titleId: String): RequestBody

    fun vodSessionBody(contentId: String): RequestBody

    fun favoriteChannelBody(hash: String?, channelId: String, removeFromFlag: Boolean): RequestBody

    /**
     * ids may be null, so an implementation has to handle a null list as well as an empty one.
     */
    fun deleteRecordingsBody(hash: String?, timeOffsetOrIndex: String?, ids: List<String>?): RequestBody

    fun cancelScheduledRecordingsBody(hash: String?, recordingId: String?, timeOffsetOrIndex: String?): RequestBody

    fun reminderBody(hash: String?, titleId: String, aBoolean: Boolean): RequestBody

    fun recordingsBody(hash: String?, now: String?, filterRequired: String?, aBoolean: Boolean?): RequestBody

    fun ingestedCatchupAvailabilityBody(softLinkId: String): RequestBody

    fun saveBookmarkBody(timeOffsetOrIndex: String?, deviceID: Long, titleId: String): RequestBody

    fun manualRecordingBody(hash: String?, profileHash: String?, name: String?, onSeries: String?, videoID: String?, assetID: String?, recordingID: String?, albumId: String?, callbackID: String?, tailEntryId: String?, success: String?, failure: String?): RequestBody

    /**
     * Takes manualRecordingBody's twelve Strings in the same order, plus title placed between
     * success and failure. A call copied from manualRecordingBody fails to compile with twelve
     * arguments. Inserting title in the wrong slot still compiles, because every parameter is
     * String?.
     */
    fun createRecordingBody(hash: String?, profileHash: String?, name: String?, onSeries: String?, videoID: String?, assetID: String?, recordingID: String?, albumId: String?, callbackID: String?, tailEntryId: String?, success: String?, title: String?, failure: String?): RequestBody

    fun wishListBody(profileId: String, titleId: String, isBookmarkCreated: Boolean): RequestBody

    fun resumeSeriesRecordingBody(count: String?, offset: String?, serieId: String): RequestBody

    fun lockedChannelsBody(profileId: String, channelIds: List<String>, userConsent: Boolean): RequestBody

    fun getWishListBody(profileId: String): RequestBody

    fun removePersonalChannelsBody(profileId: String, channels: List<RenumberingChannel>): RequestBody

    /**
     * addPersonalChannelsBody and removePersonalChannelsBody take identical parameter types, so
     * swapping the two calls compiles without any error.
     */
    fun addPersonalChannelsBody(profileId: String, channels: List<RenumberingChannel>): RequestBody

    fun updateRecordingsBody(maxOffset: String?, countOrOffset: String?, offsetsOrUserIDs: List<String>?, recorderDeviceID: String?, isDeleteProtected: Boolean?, isPinProtected: Boolean?, guardTimeStart: String?, guardTimeEnd: String?): RequestBody

    fun setTopBoxesBody(masterProfileId: String): RequestBody

    fun channelEventsBody(filter: String?, channelId: String): RequestBody

    fun remindersBody(maxOffset: String?): RequestBody
}
