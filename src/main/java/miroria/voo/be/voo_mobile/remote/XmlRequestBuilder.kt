/*
 * Builds the XML request bodies for a remote API. Each method loads an XML template from the app's
 * raw resources and fills its placeholders in order with String.format. It then wraps the text as
 * an OkHttp RequestBody with media type text/xml. Several methods first build XML fragments, such
 * as resource lists, argument blocks or a genre filter, and pass each fragment as one format
 * argument. epgStateBody picks one of three private builders from the screen state. The template
 * is read again on every call, and no state is kept apart from the Context used to reach
 * resources.
 */
package miroria.voo.be.voo_mobile.remote

import android.content.Context

import be.vootvplus.app.R

import app.config.RemoteConfigValues

import app.epg.model.EpgProgram

import app.model.RenumberingChannel

import miroria.voo.be.voo_mobile.filter.EpgState

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Implements VooRemoteApi. The Context is only used by readRawResource to open raw templates, so
 * one instance can serve any number of calls.
 */
class XmlRequestBuilder(private val context: Context) : VooRemoteApi {
    override fun channelListBody(hash: String?): RequestBody {
        // Format arguments are positional, so their order must match the placeholder order in the
        // template. A null hash formatted through %s comes out as the text "null", not as an empty
        // value.
        val listXml = String.format(readRawResource(R.raw.base_channel_list_body), hash)
        return listXml.toRequestBody("text/xml".toMediaType())
    }

    override fun favoriteChannelsBody(userId: String?): RequestBody {
        val favoritesXml = String.format(readRawResource(R.raw.get_favorite_channels), userId)
        return favoritesXml.toRequestBody("text/xml".toMediaType())
    }

    /**
     * Each genre becomes one bracketed condition. For example, "Kids" and "Anime" joined in
     * liveAccessChannelsBody give [Genres.Type=="Kids"]||[Genres.Type=="Anime"].
     */
    object GenreFilter : (String) -> String {
        override fun invoke(it: String): String = "[Genres.Type==\"$it\"]"
    }

    override fun liveAccessChannelsBody(hash: String?, isFavoriteAvailable: Boolean): RequestBody {
        // Joins every configured kids genre through GenreFilter with "||" between them. An empty
        // genre list gives an empty filter string.
        val filter = RemoteConfigValues.kidsGenres
            .joinToString(separator = "||", transform = GenreFilter)

        val listXml = String.format(
            readRawResource(if (isFavoriteAvailable) R.raw.live_access_live_kid else R.raw.live_access_live_adult),
            hash,
            filter
        )
        return listXml.toRequestBody("text/xml".toMediaType())
    }

    private fun channelsWithCurrentEventsBody(hash: String?): RequestBody {
        val xml =
            String.format(readRawResource(R.raw.channels_with_current_events_body), hash, channelSortFields(false))
        return xml.toRequestBody("text/xml".toMediaType())
    }

    private fun emptyChannelsBody(hash: String?): RequestBody {
        val xml = String.format(readRawResource(R.raw.empty_channels_body), hash)
        return xml.toRequestBody("text/xml".toMediaType())
    }

    // Requests the EPG from 19:00 the day before until 02:00 the day after the given date
    private fun epgBody(calendar: Calendar, list: List<EpgProgram>, filter: String?): RequestBody {
        // The pattern has no zone field, and this formatter uses the default time zone rather than
        // the calendar's own. Both bounds are computed on clones, so the caller's Calendar is left
        // unchanged.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val start = calendar.clone() as Calendar
        start.add(Calendar.DAY_OF_YEAR, -1)
        // Only HOUR_OF_DAY is replaced, so minutes and seconds carry over from the input. For
        // example, an input of 10:30:15 on day D gives a start of 19:30:15 on day D-1 and an end
        // of 02:30:15 on day D+1.
        start.set(Calendar.HOUR_OF_DAY, 19)
        val end = calendar.clone() as Calendar
        end.add(Calendar.DAY_OF_YEAR, 1)
        end.set(Calendar.HOUR_OF_DAY, 2)

        val channelIds =
            list.map { it.channelId }.joinToString("\n") { "<ResourceId>$it</ResourceId>" }

        val xml = String.format(
            readRawResource(R.raw.epg_body_with_profile_id),
            filter, channelIds, dateFormat.format(start.time),
            dateFormat.format(end.time)
        )

        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun epgStateBody(filter: String?, screenContext: EpgState): RequestBody {
        // CurrentEpg asks for the full EPG window for its sub-channel list. LoadingState asks for
        // channels with their current events. Any other state falls through to the empty-channels
        // body. In the last two cases the filter value fills the template's only hash slot.
        return when (screenContext) {
            is EpgState.CurrentEpg -> epgBody(screenContext.calendar, screenContext.subChannelList, filter)
            is EpgState.LoadingState -> channelsWithCurrentEventsBody(filter)
            else -> {
                emptyChannelsBody(
                    filter
                )
            }
        }

    }

    private fun channelSortFields(isFavoritesList: Boolean): String {
        // Only the false branch is reached from this class, through channelSortFields(false) in
        // channelsWithCurrentEventsBody.
        return if (isFavoritesList) {
            "~OnFavorites,PersonalChannelNumber,LogicalChannelNumber"
        } else {
            "PersonalChannelNumber,LogicalChannelNumber"
        }
    }

    private fun readRawResource(fileId: Int): String {
        context.resources.openRawResource(fileId).use { inputStream ->
            val byteArray = ByteArray(inputStream.available())
            inputStream.read(byteArray)
            return String(byteArray)
        }
    }

    override fun checkSeriesRecordingBody(profileHash: String?, serieId: String): RequestBody {
        val xml = String.format(
            readRawResource(R.raw.check_series_recording),
            profileHash,
            serieId
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun personalChannelOrderBody(masterProfileId: String): RequestBody {
        val xml = String.format(readRawResource(R.raw.personal_channel_order), masterProfileId)
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun keepAliveBody(id: Long): RequestBody {
        val xml = String.format(
            readRawResource(R.raw.keep_alive_body),
            id
        )
        return xml.toRequestBody("text/xml".toMediaType())

    }

    override fun playNotificationBody(id: Long): RequestBody {
        val xml = String.format(
            readRawResource(R.raw.create_play_notification_body),
            id
        )
        return xml.toRequestBody("text/xml".toMediaType())

    }

    override fun scrubbingNotificationBody(id: Long, start: Long): RequestBody {
        val xml = String.format(
            readRawResource(R.raw.create_scrubbing_notification_body),
            id,
            start
        )
        return xml.toRequestBody("text/xml".toMediaType())

    }

    override fun linearSessionBody(channelId: String): RequestBody {
        val xml = String.format(readRawResource(R.raw.create_linear_session_body), channelId)
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun pauseNotificationBody(hash: Long): RequestBody {
        val xml = String.format(readRawResource(R.raw.create_pause_notification_body), hash)
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun deleteSessionBody(hash: Long): RequestBody {
        val xml = String.format(readRawResource(R.raw.delete_session_body), hash)
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun recordingDetailsBody(recordingId: String): RequestBody {
        val xml = String.format(
            readRawResource(R.raw.get_recording_details),
            recordingId
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }


    override fun upcomingAiringsBody(timeOffsetOrIndex: String?, titleId: String): RequestBody {
        val xml = String.format(
            readRawResource(R.raw.up_coming_airings_title),
            timeOffsetOrIndex,
            titleId
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun vodSessionBody(contentId: String): RequestBody {
        val xml = String.format(readRawResource(R.raw.create_vod_session_body), contentId)
        return xml.toRequestBody("text/xml".toMediaType())
    }


    override fun favoriteChannelBody(hash: String?, channelId: String, removeFromFlag: Boolean): RequestBody {
        // removeFromFlag set to true gives "AddToFavorites", and false gives
        // "DeleteFromFavorites". That value fills the template's third slot, after the hash and
        // the channel id.
        val favoriteName = if (removeFromFlag) "AddToFavorites" else "DeleteFromFavorites"
        val xml = String.format(readRawResource(R.raw.add_favorite_channel), hash, channelId, favoriteName)
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun deleteRecordingsBody(hash: String?, timeOffsetOrIndex: String?, ids: List<String>?): RequestBody {
        // A null or empty ids list leaves list empty, so the template gets no Resource elements.
        // Each id becomes a self-closing Resource element, and the elements are concatenated
        // without separators.
        var list = ""
        ids?.forEach {
            list += "<Resource id=\"$it\" />"
        }

        val xml = String.format(
            readRawResource(R.raw.delete_recordings),
            hash,
            timeOffsetOrIndex,
            list
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun cancelScheduledRecordingsBody(
        hash: String?,
        recordingId: String?,
        timeOffsetOrIndex: String?
    ): RequestBody {
        val xml = String.format(
            readRawResource(R.raw.cancel_scheduled_recordings),
            hash,
            recordingId,
            timeOffsetOrIndex
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun reminderBody(hash: String?, titleId: String, aBoolean: Boolean): RequestBody {
        // aBoolean set to true gives "AddToReminders", and false gives "DeleteFromReminders".
        val reminderName = if (aBoolean) "AddToReminders" else "DeleteFromReminders"
        val xml = String.format(readRawResource(R.raw.add_delete_reminder), hash, titleId, reminderName)
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun recordingsBody(hash: String?, now: String?, filterRequired: String?, aBoolean: Boolean?): RequestBody {
        var filter = ""
        // The conditions are already XML-escaped because they are inserted into element text. true
        // asks for recordings whose EndTime is before NOW(), false for those ending after it, and
        // both exclude the Deleted state. A null aBoolean leaves the filter empty.
        aBoolean?.let {
            filter = if (it) {
                "EndTime&lt;NOW()&amp;&amp;State!=Deleted"
            } else {
                "EndTime&gt;NOW()&amp;&amp;State!=Deleted"
            }
        }

        var xml = String.format(readRawResource(R.raw.get_recordings), hash, now, filterRequired, filter)
        if(aBoolean == null) {
            // This only matters when aBoolean is null. It depends on the template rendering an
            // empty filter as exactly this Option element, so the whole element is removed rather
            // than sent with no content.
            xml = xml.replace("<Option type=\"Filter\"></Option>", "")
        }
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun ingestedCatchupAvailabilityBody(softLinkId: String): RequestBody {
        val xml = String.format(
            readRawResource(R.raw.ingested_catchup_availability_body),
            "<ResourceId>$softLinkId</ResourceId>"
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun saveBookmarkBody(timeOffsetOrIndex: String?, deviceID: Long, titleId: String): RequestBody {
        // The format order is timeOffsetOrIndex, titleId, deviceID, which differs from the
        // parameter order. deviceID is a Long and is formatted through the template's placeholder.
        val xml = String.format(
            readRawResource(R.raw.save_bookmark_body),
            timeOffsetOrIndex,
            titleId,
            deviceID
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun manualRecordingBody(
        hash: String?, profileHash: String?, name: String?, onSeries: String?,
        videoID: String?, assetID: String?, recordingID: String?, albumId: String?,
        callbackID: String?, tailEntryId: String?, success: String?, failure: String?
    ): RequestBody {
        // All twelve values are passed straight through in parameter order. Null values follow the
        // same String.format handling as elsewhere in this class.
        val xml = String.format(
            readRawResource(R.raw.create_manual_recording),
            hash,
            profileHash,
            name,
            onSeries,
            videoID,
            assetID,
            recordingID,
            albumId,
            callbackID,
            tailEntryId,
            success,
            failure
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun createRecordingBody(
        hash: String?, profileHash: String?, name: String?, onSeries: String?,
        videoID: String?, assetID: String?, recordingID: String?, albumId: String?,
        callbackID: String?, tailEntryId: String?, success: String?, title: String?, failure: String?
    ): RequestBody {
        // A non-empty title becomes a SeedChannelId Argument element. A null or empty title gives
        // an empty string, so the argument is left out. The fragment is the twelfth format
        // argument, placed before failure.
        val recordingSeedSchedule =
            title?.let { if (it.isEmpty()) "" else "<Argument name=\"SeedChannelId\">$it</Argument>" }
                ?: ""

        val xml = String.format(
            readRawResource(R.raw.create_recording),
            hash,
            profileHash,
            name,
            onSeries,
            videoID,
            assetID,
            recordingID,
            albumId,
            callbackID,
            tailEntryId,
            success,
            recordingSeedSchedule,
            failure
        )
        return xml.toRequestBody("text/xml".toMediaType())

    }

    override fun wishListBody(profileId: String, titleId: String, isBookmarkCreated: Boolean): RequestBody {
        // isBookmarkCreated set to true gives "AddToWishList", and false gives
        // "DeleteFromWishList".
        val reminderName = if (isBookmarkCreated) "AddToWishList" else "DeleteFromWishList"
        val xml = String.format(readRawResource(R.raw.wishlist_body), profileId, titleId, reminderName)
        return xml.toRequestBody("text/xml".toMediaType())

    }

    override fun resumeSeriesRecordingBody(
        count: String?,
        offset: String?,
        serieId: String
    ): RequestBody {
        // Arguments are passed in parameter order: count, offset, serieId.
        val xml = String.format(readRawResource(R.raw.resume_series_recording), count, offset, serieId)
        return xml.toRequestBody("text/xml".toMediaType())

    }

    override fun lockedChannelsBody(
        profileId: String,
        channelIds: List<String>,
        userConsent: Boolean
    ): RequestBody {
        // userConsent set to true gives "AddToBlockedChannelList", and false gives
        // "DeleteFromBlockedChannelList". Each channel id becomes a self-closing Resource element,
        // and the elements are joined with no separator.
        val reminderName =
            if (userConsent) "AddToBlockedChannelList" else "DeleteFromBlockedChannelList"
        val channelNumber = channelIds.map { "<Resource id=\"$it\"/>" }
            .joinToString("")
        val xml =
            String.format(readRawResource(R.raw.save_locked_channels), profileId, reminderName, channelNumber)
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun getWishListBody(profileId: String): RequestBody {
        val xml = String.format(
            readRawResource(R.raw.get_wishlist),
            profileId
        )
        return xml.toRequestBody("text/xml".toMediaType())

    }

    override fun removePersonalChannelsBody(
        profileId: String,
        channels: List<RenumberingChannel>
    ): RequestBody {
        var resource = ""
        // Each channel adds one self-closing Resource line, ended by a newline. Only channelId is
        // used, and an empty list sends no resources.
        channels.forEach {
            resource += "<Resource id=\"${it.channelId}\"/>\n"
        }
        val xml = String.format(
            readRawResource(R.raw.remove_personal_channel),
            profileId,
            resource
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun addPersonalChannelsBody(
        profileId: String,
        channels: List<RenumberingChannel>
    ): RequestBody {
        var resource = ""
        channels.forEach {
            // Each channel adds a Resource element carrying its personalNumber as the
            // PersonalChannelNumber argument. The raw-string indentation is sent as it stands
            // inside the XML.
            resource += """<Resource id="${it.channelId}">
                <Arguments>
                    <Argument name="PersonalChannelNumber">${it.personalNumber}</Argument>
                </Arguments>
            </Resource>"""
        }
        val xml = String.format(
            readRawResource(R.raw.add_personal_channel),
            profileId,
            resource
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun updateRecordingsBody(
        maxOffset: String?,
        countOrOffset: String?,
        offsetsOrUserIDs: List<String>?,
        recorderDeviceID: String?,
        isDeleteProtected: Boolean?,
        isPinProtected: Boolean?,
        guardTimeStart: String?,
        guardTimeEnd: String?
    ): RequestBody {
        // Only the non-null options are added, in a fixed order. The same argument block is then
        // copied into every Resource. For example, with only isPinProtected set to true and
        // offsetsOrUserIDs of ["a","b"], the result is two Resource elements, each holding one
        // isPinProtected argument.
        var arg = ""
        recorderDeviceID?.let { arg += "<Argument name=\"recorderDeviceId\">$it</Argument>" }
        isDeleteProtected?.let { arg += "<Argument name=\"isDeleteProtected\">$it</Argument>" }
        isPinProtected?.let { arg += "<Argument name=\"isPinProtected\">$it</Argument>" }
        guardTimeStart?.let { arg += "<Argument name=\"guardTimeStart\">$it</Argument>" }
        guardTimeEnd?.let { arg += "<Argument name=\"guardTimeEnd\">$it</Argument>" }

        var list = ""
        // A null or empty offsetsOrUserIDs list gives no Resource elements. If every option is
        // null, each Resource still gets an Arguments element that contains only spaces.
        offsetsOrUserIDs?.forEach {
            list += "<Resource id=\"$it\"><Arguments> $arg </Arguments></Resource>"
        }

        val xml = String.format(
            readRawResource(R.raw.update_recordings),
            maxOffset,
            countOrOffset,
            list
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun setTopBoxesBody(masterProfileId: String): RequestBody {
        val xml = String.format(
            readRawResource(R.raw.all_stb_body),
            masterProfileId
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun channelEventsBody(filter: String?, channelId: String): RequestBody {
        // The filter fills the first slot and channelId the second.
        val xml = String.format(
            readRawResource(R.raw.get_channel_events_body),
            filter,
            channelId
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

    override fun remindersBody(maxOffset: String?): RequestBody {
        // maxOffset is the template's only argument. A null value is formatted as the text "null".
        val xml = String.format(
            readRawResource(R.raw.get_reminders),
            maxOffset
        )
        return xml.toRequestBody("text/xml".toMediaType())
    }

}
