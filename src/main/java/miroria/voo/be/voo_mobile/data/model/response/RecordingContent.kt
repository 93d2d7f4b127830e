/*
 * Models one recording as read from a JSON response and turns it into the app's Recording type.
 * Moshi fills each property from the PascalCase key named in its @Json annotation; "id" is the one
 * lower-case key. Every property is nullable and defaults to null, so a key missing from the
 * payload leaves that value null instead of failing the parse. Parcelable support lets an instance
 * be passed between Android components. toRecording is the step that hands a subset of these
 * values, plus the unwrapped nested lists, on to Recording.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.os.Parcelable
import app.recording.model.ChannelList
import app.recording.model.EventList
import app.recording.model.Recording
import app.recording.model.TitleList
import app.artwork.util.GuardTimes
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecordingContent(
    @Json(name = "ActualEndTime")
    val actualEndTime: String? = null,

    @Json(name = "ActualGuardTimeEnd")
    val actualGuardTimeEnd: String? = null,

    @Json(name = "ActualGuardTimeStart")
    val actualGuardTimeStart: String? = null,

    @Json(name = "ActualStartTime")
    val actualStartTime: String? = null,

    @Json(name = "ChannelCount")
    val channelCount: Int? = null,

    @Json(name = "ChannelId")
    val channelId: String? = null,

    @Json(name = "ChildRecordingCount")
    val childRecordingCount: Int? = null,

    @Json(name = "CollectionItemResourceType")
    val collectionItemResourceType: String? = null,

    @Json(name = "ContentCount")
    val contentCount: Int? = null,

    @Json(name = "CreateTime")
    val createTime: String? = null,


    @Json(name = "DiskId")
    val diskId: String? = null,

    @Json(name = "Duration")
    val duration: String? = null,

    @Json(name = "DurationInSeconds")
    val durationInSeconds: Int? = null,

    @Json(name = "EndTime")
    val endTime: String? = null,

    @Json(name = "EventCount")
    val eventCount: Int? = null,

    @Json(name = "EventId")
    val eventId: String? = null,

    @Json(name = "GuardTimeEnd")
    val guardTimeEnd: String? = null,

    @Json(name = "GuardTimeStart")
    val guardTimeStart: String? = null,

    @Json(name = "IsCreatedByRecommendationEngine")
    val isCreatedByRecommendationEngine: Boolean? = null,

    @Json(name = "IsDeleteProtected")
    val isDeleteProtected: Boolean? = null,

    @Json(name = "IsPersonal")
    val isPersonal: Boolean? = null,

    @Json(name = "IsPinProtected")
    val isPinProtected: Boolean? = null,

    @Json(name = "Location")
    val location: String? = null,

    @Json(name = "Name")
    val name: String? = null,

    @Json(name = "Overbooked")
    val overbooked: Boolean? = null,

    @Json(name = "ParentRecordingCount")
    val parentRecordingCount: Int? = null,

    @Json(name = "PreviouslyScheduledStartTime")
    val previouslyScheduledStartTime: String? = null,

    @Json(name = "Priority")
    val priority: String? = null,

    @Json(name = "ProfileCount")
    val profileCount: Int? = null,

    @Json(name = "ProfileId")
    val profileId: String? = null,

    @Json(name = "RecorderDeviceId")
    val recorderDeviceId: String? = null,

    @Json(name = "SeriesCount")
    val seriesCount: Int? = null,

    @Json(name = "StartTime")
    val startTime: String? = null,

    @Json(name = "State")
    val state: String? = null,

    @Json(name = "TitleCount")
    val titleCount: Int? = null,

    @Json(name = "TitleId")
    val titleId: String? = null,

    @Json(name = "Type")
    val type: String? = null,

    @Json(name = "UpdateTime")
    val updateTime: String? = null,

    @Json(name = "ViewState")
    val viewState: String? = null,

    @Json(name = "id")
    val id: String? = null,

    @Json(name = "Events")
    val events: EventList? = null,

    @Json(name = "Titles")
    val titles: TitleList? = null,

    @Json(name = "Channels")
    val channels: ChannelList? = null,

    @Json(name = "Profiles")
    val profiles: Profiles? = null,

    @Json(name = "ParentRecordings")
    val parentRecordings: Recordings? = null
) : Parcelable {
    // Builds the result with safe calls, so an absent wrapper and a wrapper whose inner list is
    // null both end up as null. For example, if Events is missing or its event list is null,
    // Recording gets null for events. Each parent recording is converted by calling toRecording on
    // it. The two guard-time strings go through GuardTimes.findByIsoDuration, with true for the
    // start value and false for the end value.
    fun toRecording(): Recording {
        // Arguments are passed by position, not by name, so their order must match Recording's
        // constructor. Several of them are String?, which means swapping two of those parameters
        // in Recording would still compile but would put values in the wrong fields.
        return Recording(
            id,
            startTime,
            endTime,
            events?.event,
            channels?.channels,
            profiles?.profiles,
            titles?.titles,
            parentRecordings?.recordings?.map { it.toRecording() },
            GuardTimes.findByIsoDuration(guardTimeStart, true),
            GuardTimes.findByIsoDuration(guardTimeEnd, false),
            isDeleteProtected,
            isPinProtected,
            recorderDeviceId,
            location,
            diskId,
            state,
            type,
            viewState,
            overbooked,
            name
        )
    }
}
