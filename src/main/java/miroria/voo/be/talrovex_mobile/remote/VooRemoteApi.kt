package miroria.voo.be.voo_mobile.remote

import app.model.RenumberingChannel
import l.f0
import miroria.voo.be.voo_mobile.filter.EpgState

interface VooRemoteApi {
    fun getSession(token: String): `f0`

    fun getSetting(guid: String): `f0`

    fun updateProfile(deviceGuid: String, profileGuid: String, friendlyName: String): `f0`

    fun getOption(guid: String): `f0`

    fun updateOption(guid: String, optionKey: String, value: Boolean): `f0`

    /**
     * Unlike the other guid parameters, this one is nullable, so implementations must accept null.
     */
    fun getProfile(guid: String?): f0

    fun updateSetting(guid: String, settingKey: String, settingValue: Boolean): `f0`

    fun getDetailsVertical(id: String): `f0`

    fun filteredQuery(recordId: String, viewerId: String, expressions: List<String>): `f0`

    fun filteredQueryAssetDetails(viewerId: String, expressions: List<String>, storytelling: Boolean): `f0`

    /**
     * storytelling and watched are nullable here but not in filteredQueryAssetDetails; pageSize is
     * passed as a String, not a number.
     */
    fun searchAssets(recordId: String, viewerId: String, expressions: List<String>, pageSize: String,
                     storytelling: Boolean?, watched: Boolean?, sort: String, auth: String): `f0`

    fun getListVertical(listname: String?): `f0`

    /**
     * Dates, duration and ids are all Strings, so swapped arguments still compile; pass them by
     * name to keep the order right.
     */
    fun createRecord(id: String, name: String, Shortdescription: String, Description: String,
                     Image: String, EPGChannelId: String, EpgProgramId: String, Startdate: String,
                     Enddate: String, Duration: String, ParentalRating: String?, fata: String?): `f0`

    fun attachToEntry(list: String, entryId: String, recordId: String): `f0`

    fun cancelRequest(id: String): f0

    fun appendBatch(listName: String, datalist: List<RenumberingChannel>): f0

    fun removeBatch(listName: String, datalist: List<RenumberingChannel>): f0

    fun getByName(name: String): f0

    /**
     * Lookups by id take a Long, while the update and create methods take String ids.
     */
    fun getById(id: Long): f0

    /**
     * Same risk as createRecord: thirteen mostly String parameters whose order the compiler cannot
     * check.
     */
    fun createFullRecord(id: String, name: String, Description: String,
                         AssetId: String, Image: String, PvrLinkedAssetGuid: String,
                         RecordingMode: String, Startdate: String, Enddate: String,
                         Status: String,
                         EpgProgramId: String,
                         Extra_StreamingUrl: String, fata: String?): `f0`

    fun getEntryById(id: Long): f0

    /**
     * Position and duration travel as Strings; a null watched is distinct from false.
     */
    fun updateEntry(id: String, playheadPosition: String,
                    TotalDuration: String, watched: Boolean?): f0

    fun setWatched(entryGUID: String, watched: Boolean): f0

    fun removeEntryById(id: Long): f0

    fun getEntryVerticalEPG(start: Long, limit: Long): f0

    fun getEPGByChannel(token: String, pairs: EpgState): f0

    fun getAsset(assetId: Long): `f0`

    /**
     * auth is optional here but required in searchAssets and getAssetDetails.
     */
    fun getEntity(deviceguid: String, auth: String?): `f0`

    fun updateEntity(deviceguid: String, entityguid: String, allowRecording: Boolean): f0

    fun removeEntity(deviceguid: String, entityguid: String
    ): f0

    fun getNpvrQuota(deviceguid: String, entityguid: String
    ): f0

    fun resetPlayHead(entryGUID: String): f0

    fun getAssetDetails(
        token: String,
        assetId: Long,
        auth: String
    ): f0

    fun CategoryAssets(moretype: String): `f0`

}
