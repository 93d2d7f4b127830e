/*
 * Holds one recording's raw fields (time strings, nested events, channels, profiles, parent
 * recordings and state codes) and derives display values from them on each access. Getters such as
 * displayTitle, subtitle and posterUrl branch on isManual(): manual recordings take their name and
 * picture from the first channel, others from the first title of the first event. Nothing is
 * cached, so every getter re-parses times or re-walks the lists. Instances travel as Parcelables,
 * and RecordingCreator must read fields in exactly the order writeToParcel writes them.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.AppResourceIds
import app.artwork.util.ArtworkHelper
import app.artwork.util.EpisodeLabels
import app.artwork.util.GuardTime
import app.artwork.util.GuardTimes
import app.artwork.util.TvDates
import app.model.ChannelData
import app.model.Event
import app.model.Title
import be.talrovex.cardrail.data.local.LocalDatabase
import be.talrovex.cardrail.model.data.response.ProfileRecording
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Defaults apply only when a caller omits an argument; the parcel reader passes every field
 * explicitly, so a null that was written out stays null after unparceling rather than reverting to
 * these defaults.
 */
class Recording(
    val id: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    val events: List<Event>? = null,
    var channels: List<ChannelData>? = null,
    private val profiles: List<ProfileRecording>? = null,
    val titles: List<Title>? = null,
    private val parentsRecording: List<Recording>? = null,
    var guardTimeStart: GuardTime? = GuardTimes.defaultGuardTime,
    var guardTimeEnd: GuardTime? = GuardTimes.alternateGuardTime,
    var isDeleteProtected: Boolean? = false,
    var isPinProtected: Boolean? = false,
    var recorderDeviceId: String? = null,
    val location: String? = "Local",
    val diskId: String? = "",
    private val state: String? = null,
    private val type: String? = null,
    private val viewStateValue: String? = null,
    val overbooked: Boolean? = false,
    private val name: String? = null,
) : Parcelable {
    /**
     * Parsed again on every access; a null or empty startTime yields null without calling the
     * parser.
     */
    val startCalendar: Calendar?
        get() {
            return startTime
                ?.takeIf { it.isNotEmpty() }
                ?.let { TvDates.parseCalendar(it) }
        }

    /**
     * Same rule as startCalendar, applied to endTime.
     */
    val endCalendar: Calendar?
        get() {
            return endTime
                ?.takeIf { it.isNotEmpty() }
                ?.let { TvDates.parseCalendar(it) }
        }

    /**
     * Uses the device locale, so the month abbreviation varies, e.g. "05 Mar. 20:30" in English;
     * returns an empty string when no start calendar can be obtained.
     */
    private fun formatStartTime(): String {
        val start = startCalendar
        return if (start != null) {
            SimpleDateFormat("dd MMM. HH:mm", Locale.getDefault()).format(start.time)
        } else {
            ""
        }
    }

    private val firstChannelName: String?
        get() = channels?.firstOrNull()?.channelName

    val firstChannelId: String?
        get() = channels?.firstOrNull()?.channelId
    /**
     * Resource id of the guard-time label; a null guard time, which can occur after unparceling,
     * falls back to the same default the constructor uses.
     */
    val guardTimeStartValue: Int
        get() = guardTimeStart?.labelResId ?: GuardTimes.defaultGuardTime.labelResId
    val guardTimeEndValue: Int
        get() = guardTimeEnd?.labelResId ?: GuardTimes.alternateGuardTime.labelResId

    /**
     * Manual recordings show the first channel name, series recordings the series collection name,
     * others titleOrName; a missing name in the first two branches gives an empty string instead
     * of falling through to the next branch.
     */
    val displayTitle: String
        get() {
            return if (isManual()) {
                firstChannelName ?: return ""
            } else if (hasEpisodes()) {
                firstTitle?.seriesCollection?.name ?: return ""
            } else {
                titleOrName
            }
        }
    val viewState: ViewState?
        get() = ViewState.fromValue(viewStateValue)

    /**
     * Deleted counts as failed here, while the alert getters have no Deleted branch and show the
     * generic failed texts for it.
     */
    fun isFailed(): Boolean {
        return state == RecordingState.EventGone.state ||
                state == RecordingState.Failed.state ||
                state == RecordingState.Partial.state ||
                state == RecordingState.Deleted.state ||
                state == RecordingState.ChannelGone.state
    }

    fun isManual(): Boolean {
        return type == RecordingType.Manual.type
    }

    fun isEndTimeParsable(): Boolean {
        // True only when parsedIsAfterNow returns true. A null result counts as false.
        return TvDates.parsedIsAfterNow(endTime) == true
    }

    fun isStartTimeParsable(): Boolean {
        return TvDates.parsedIsAfterNow(startTime) == true
    }

    /**
     * Manual recordings never report episodes, even when their first title carries a series list.
     */
    fun hasEpisodes(): Boolean {
        val episodes = firstTitle?.seriesCollection?.series
        return !episodes.isNullOrEmpty() && !isManual()
    }

    /**
     * Needs at least one parent; manual recordings always return false.
     */
    fun hasParentRecordings(): Boolean {
        return parentsRecording != null && parentsRecording.size > 0 && !isManual()
    }

    /**
     * Empty unless both times parse; the label text itself comes from TvDates.minutesBetweenLabel.
     */
    val durationText: String
        get() {
            val end = endCalendar
            val start = startCalendar
            return if (end != null && start != null) {
                TvDates.minutesBetweenLabel(start, end)
            } else {
                ""
            }
        }

    fun formatChannelDescription(): String = with(EpisodeLabels) { this@Recording.labelFor(false) }

    /**
     * Unrecognised states, including Deleted and null, fall back to the failed message.
     */
    val alertMessageRes: Int
        get() {
            return when {
                state == RecordingState.EventGone.state -> AppResourceIds.recordings_alert_event_gone_message
                state == RecordingState.Failed.state -> AppResourceIds.recordings_alert_failed_message
                state == RecordingState.Partial.state -> AppResourceIds.recordings_alert_partial_message
                state == RecordingState.ChannelGone.state -> AppResourceIds.recordings_alert_channel_gone_message
                else -> AppResourceIds.recordings_alert_failed_message
            }
        }

    /**
     * Mirrors alertMessageRes branch for branch, so each title pairs with the matching message.
     */
    val alertTitleRes: Int
        get() {
            return when {
                state == RecordingState.EventGone.state -> AppResourceIds.recordings_alert_event_gone_title
                state == RecordingState.Failed.state -> AppResourceIds.recordings_alert_failed_title
                state == RecordingState.Partial.state -> AppResourceIds.recordings_alert_partial_title
                state == RecordingState.ChannelGone.state -> AppResourceIds.recordings_alert_channel_gone_title
                else -> AppResourceIds.recordings_alert_failed_title
            }
        }

    /**
     * Reads the first event's nested title list, not the titles constructor field; null when
     * events is null or empty or a nested list is absent.
     */
    val firstTitle: Title?
        get() {
            val titlesValue = events ?: return null
            return titlesValue.firstOrNull()?.titles?.titles?.firstOrNull()
        }

    /**
     * Joins start time, channel and profile with ", " separators, e.g. "05 Mar. 20:30, News, Kids"
     * for a non-manual recording. Manual recordings drop the channel part, and an unparsable start
     * leaves the result beginning with the separator.
     */
    val subtitle: String
        get() {
            val channelInfo = if (isManual()) {
                ""
            } else {
                firstChannelName?.let { ", $it" } ?: ""
            }
            val profileInfo = firstProfileName?.let { ", $it" } ?: ""
            return formatStartTime() + channelInfo + profileInfo
        }

    val episodeNumber: Int
        get() {
            return firstTitle?.minimumAge?.type?.toIntOrNull() ?: return 0
        }

    /**
     * Only the first parent's id is exposed; null when there are no parents.
     */
    val parentRecordingId: String?
        get() = parentsRecording?.firstOrNull()?.id

    /**
     * Manual recordings look up the local channel whose name equals the first channel name and
     * return its large picture, or null if none matches; others pick a landscape image from the
     * first title's pictures and genres.
     */
    val posterUrl: String?
        get() {
            return if (isManual()) {
                LocalDatabase.getChannels().find { it.channelName == firstChannelName }?.pictureUrlLarge
            } else {
                val pictures = firstTitle?.pictures?.pictures
                val genres = firstTitle?.genres?.genre
                ArtworkHelper.getImageUrl(pictures, genres, ArtworkHelper.ArtworkType.LANDSCAPE0)
            }
        }

    /**
     * The inner return exits the getter with the first profile's name; null when profiles is null
     * or empty.
     */
    val firstProfileName: String?
        get() {
            return profiles?.firstOrNull()?.let {
                return it.name
            }
        }

    /**
     * A non-empty name overrides everything; otherwise the first series name when hasEpisodes
     * holds, which guarantees index 0 exists, else the first title's name, with an empty string as
     * the last resort.
     */
    val titleOrName: String
        get() {
            val firstName = name
            if (!firstName.isNullOrEmpty()) {
                return firstName
            }
            val output = if (hasEpisodes()) {
                firstTitle?.seriesCollection?.series?.get(0)?.name
            } else {
                firstTitle?.name
            }
            return output ?: ""
        }
    companion object {
        @JvmField
        val CREATOR = RecordingCreator()
    }

    class RecordingCreator : Parcelable.Creator<Recording> {
        /**
         * Reads fields in exactly the order writeToParcel writes them; a change on one side must
         * be mirrored on the other, or every later field is misread.
         */
        override fun createFromParcel(source: Parcel): Recording {
            return Recording(
                id = source.readString(),
                startTime = source.readString(),
                endTime = source.readString(),
                events = if (source.readInt() != 0) {
                    // After a presence flag of 1 the next int is the element count, e.g. 1, 2
                    // followed by two event records; a flag of 0 yields null, not an empty list.
                    val size = source.readInt()
                    ArrayList<Event>(size).apply {
                        repeat(size) {
                            add(parcelableCreator<Event>().createFromParcel(source))
                        }
                    }
                } else {
                    null
                },
                channels = if (source.readInt() != 0) {
                    val size = source.readInt()
                    ArrayList<ChannelData>(size).apply {
                        repeat(size) {
                            add(parcelableCreator<ChannelData>().createFromParcel(source))
                        }
                    }
                } else {
                    null
                },
                profiles = if (source.readInt() != 0) {
                    val size = source.readInt()
                    ArrayList<ProfileRecording>(size).apply {
                        repeat(size) {
                            // Profiles travel as Java-serialized objects, each written with
                            // writeSerializable, and are cast back here.
                            add(source.readSerializable() as ProfileRecording)
                        }
                    }
                } else {
                    null
                },
                titles = if (source.readInt() != 0) {
                    val size = source.readInt()
                    ArrayList<Title>(size).apply {
                        repeat(size) {
                            add(Title.CREATOR.createFromParcel(source))
                        }
                    }
                } else {
                    null
                },
                parentsRecording = if (source.readInt() != 0) {
                    val size = source.readInt()
                    ArrayList<Recording>(size).apply {
                        repeat(size) {
                            // Parents are nested Recordings read recursively with this same
                            // creator, matching the recursive writeToParcel call for each parent.
                            add(CREATOR.createFromParcel(source))
                        }
                    }
                } else {
                    null
                },
                guardTimeStart = if (source.readInt() != 0) GuardTime.valueOf(source.readString()!!) else null,
                guardTimeEnd = if (source.readInt() != 0) GuardTime.valueOf(source.readString()!!) else null,
                isDeleteProtected = if (source.readInt() != 0) source.readInt() != 0 else null,
                isPinProtected = if (source.readInt() != 0) source.readInt() != 0 else null,
                recorderDeviceId = source.readString(),
                location = source.readString(),
                diskId = source.readString(),
                state = source.readString(),
                type = source.readString(),
                viewStateValue = source.readString(),
                overbooked = if (source.readInt() != 0) source.readInt() != 0 else null,
                name = source.readString(),
            )
        }

        /**
         * Returns an unfilled array for the framework to populate.
         */
        override fun newArray(size: Int): Array<Recording?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable list, enum and boolean is preceded by a presence flag (1 or 0)
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Strings need no presence flag because writeString records null itself.
        dest.writeString(id)
        dest.writeString(startTime)
        dest.writeString(endTime)
        events?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            // Each event writes its fields inline with flags 0, and the reader rebuilds them with
            // the Event parcel creator.
            it.forEach { event -> event.writeToParcel(dest, 0) }
        } ?: dest.writeInt(0)

        channels?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { channel -> channel.writeToParcel(dest, 0) }
        } ?: dest.writeInt(0)

        profiles?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { profile -> dest.writeSerializable(profile) }
        } ?: dest.writeInt(0)

        titles?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { title -> title.writeToParcel(dest, 0) }
        } ?: dest.writeInt(0)

        parentsRecording?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { parent -> parent.writeToParcel(dest, 0) }
        } ?: dest.writeInt(0)

        // Enums are written by constant name and restored with GuardTime.valueOf, so both sides
        // must agree on constant names.
        guardTimeStart?.let {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)

        guardTimeEnd?.let {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)

        // Booleans take two ints: true writes 1, 1; false writes 1, 0; null writes a single 0.
        isDeleteProtected?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)

        isPinProtected?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)

        dest.writeString(recorderDeviceId)
        dest.writeString(location)
        dest.writeString(diskId)
        dest.writeString(state)
        dest.writeString(type)
        dest.writeString(viewStateValue)

        overbooked?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)

        dest.writeString(name)
    }
}
