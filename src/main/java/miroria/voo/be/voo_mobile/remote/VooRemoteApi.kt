package miroria.voo.be.voo_mobile.remote

import app.model.RenumberingChannel
import okhttp3.RequestBody
import miroria.voo.be.voo_mobile.filter.EpgState

/**
 * Builds the XML bodies of the Traxis requests; XmlRequestBuilder fills them from the R.raw
 * templates.
 */
interface VooRemoteApi {
    fun getDetails(hash: String?): RequestBody

    fun fetchDetail(userId: String?): RequestBody

    fun toggleFlag(hash: String?, isFavoriteAvailable: Boolean): RequestBody

    fun postParams(filter: String?, screenContext: EpgState): RequestBody

    fun setValue(profileHash: String?, serieId: String): RequestBody

    fun fetchByName(masterProfileId: String): RequestBody

    fun fetchById(id: Long): RequestBody

    fun getAsset(id: Long): RequestBody

    fun fetchRange(id: Long, start: Long): RequestBody

    fun checkStatus(channelId: String): RequestBody

    fun getSession(hash: Long): RequestBody

    fun deleteById(hash: Long): RequestBody

    fun getSummary(recordingId: String): RequestBody

    fun getPair(timeOffsetOrIndex: String?, titleId: String): RequestBody

    fun getProfile(contentId: String): RequestBody

    fun getSetting(hash: String?, channelId: String, removeFromFlag: Boolean): RequestBody

    fun sortItems(hash: String?, timeOffsetOrIndex: String?, ids: List<String>?): RequestBody

    fun searchItems(hash: String?, recordingId: String?, timeOffsetOrIndex: String?): RequestBody

    fun updateSetting(hash: String?, titleId: String, aBoolean: Boolean): RequestBody

    fun registerDevice(hash: String?, now: String?, filterRequired: String?, aBoolean: Boolean?): RequestBody

    fun removeItem(softLinkId: String): RequestBody

    fun attachToEntry(timeOffsetOrIndex: String?, deviceID: Long, titleId: String): RequestBody

    fun createRecord(hash: String?, profileHash: String?, name: String?, onSeries: String?, videoID: String?, assetID: String?, recordingID: String?, albumId: String?, callbackID: String?, tailEntryId: String?, success: String?, failure: String?): RequestBody

    fun createFullRecord(hash: String?, profileHash: String?, name: String?, onSeries: String?, videoID: String?, assetID: String?, recordingID: String?, albumId: String?, callbackID: String?, tailEntryId: String?, success: String?, title: String?, failure: String?): RequestBody

    fun updateProfile(profileId: String, titleId: String, isBookmarkCreated: Boolean): RequestBody

    fun linkItems(count: String?, offset: String?, serieId: String): RequestBody

    fun queryFiltered(profileId: String, channelIds: List<String>, userConsent: Boolean): RequestBody

    fun fetchList(profileId: String): RequestBody

    fun submitBatch(profileId: String, channels: List<RenumberingChannel>): RequestBody

    fun submitUpdateBatch(profileId: String, channels: List<RenumberingChannel>): RequestBody

    fun createQuery(maxOffset: String?, countOrOffset: String?, offsetsOrUserIDs: List<String>?, recorderDeviceID: String?, isDeleteProtected: Boolean?, isPinProtected: Boolean?, guardTimeStart: String?, guardTimeEnd: String?): RequestBody

    fun cancelRequest(masterProfileId: String): RequestBody

    fun renameItem(filter: String?, channelId: String): RequestBody

    fun removeProfile(maxOffset: String?): RequestBody
}
