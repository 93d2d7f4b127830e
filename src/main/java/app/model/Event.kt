/*
 * A parcelable event read from JSON through Moshi field names; it derives display values from its
 * titles, channels and language lists and maps itself to player, EPG and card models. Restart data
 * comes from findRestartContent, and buildRestartOrSoftLinkInfo prefers it over a soft link;
 * toPlayerItem and toEventItem both use that result. toPlayerItem keeps the playback info only
 * while TvDates.daysUntil of its end is zero or more. Playback mappings take the last channel,
 * while the picture getter reads the first. Every getter recomputes from the fields; only
 * isRecorded and onReminders can change.
 */
package app.model

import android.os.Parcelable
import app.artwork.util.ArtworkHelper
import app.artwork.util.ArtworkHelper.ArtworkType
import app.artwork.util.EpisodeLabels
import app.artwork.util.TvDates
import app.card.model.PlayableItem
import app.card.model.PlayableItem.ChannelItem
import app.card.model.PlayableItem.SoftLinkItem
import app.card.model.ProgramItem
import app.epg.model.EpgEvent
import app.epg.model.KeyValue
import app.recording.model.ChannelList
import app.recording.model.TitleList
import be.talrovex.cardrail.model.data.response.ItemsResponse
import be.talrovex.player.model.RestartContent
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTimeZone
import java.util.Date
import java.util.Locale

/**
 * durationInSeconds is the only constructor parameter without a default, so direct construction
 * must pass it, even as null.
 */
@Parcelize
data class Event(
    @field:Json(name= "id") val id: String? = null,
    @field:Json(name= "AvailabilityStart") val availabilityStart: Date? = null,
    @field:Json(name= "AvailabilityEnd") val availabilityEnd: Date? = null,
    @field:Json(name= "IsRecorded") var isRecorded: Boolean? = false,
    @field:Json(name= "OnReminders") var onReminders: Boolean? = false,
    @field:Json(name= "DurationInSeconds") private val durationInSeconds: Int?,
    @field:Json(name= "Titles") val titles: TitleList? = null,
    @field:Json(name= "OriginalLanguages") private val originalLanguage: OriginalLanguage? = null,
    @field:Json(name= "DubbedLanguages") private val dubbedLanguage: DubbedLanguage? = null,
    @field:Json(name= "SoftLinks") private val softLinks: SoftLinks? = null,
    @field:Json(name= "Channels") val mChannels: ChannelList? = null
) : Parcelable {

    private fun buildRestartOrSoftLinkInfo(): PlayableItem? {
        // Restart content wins; a soft link is tried only when no title yields both ids, and null
        // comes back when neither exists.
        val restartContent = findRestartContent()
        
        return when {
            // Is restarrable ...
            restartContent != null -> ChannelItem(
                contentId = restartContent.restartId,
                backOfficeId = restartContent.backOfficeId,
                availabilityStart = availabilityStart,
                availabilityEnd = availabilityEnd,
                channelId = mChannels?.channels?.lastOrNull()?.channelId
            )
            // Can only softlink ...
            else -> softLinks?.findFirstLinkValue()?.let { softLinkId ->
                SoftLinkItem(
                    contentId = null,
                    backOfficeId = null,
                    availabilityStart = availabilityStart,
                    availabilityEnd = availabilityEnd,
                    channelId = mChannels?.channels?.lastOrNull()?.channelId,
                    softLinkId = softLinkId
                )
            }
        }
    }
    
    // to fetch the restartable content linked to this event/channel
    // Only the last title counts: its first content that has a back office id
    private fun findRestartContent(): RestartContent? {
        // The map keeps one entry per title, possibly null, and lastOrNull reads the last one, so
        // titles [A with a back-office content, B without] give null rather than A's content.
        val c = titles?.titles
            ?.map { title -> title.contents?.contents?.firstOrNull { c -> c.vodBackOfficeId != null } }
            ?.lastOrNull()
        val restartId = c?.id
        val backOfficeId = c?.vodBackOfficeId
        // Both ids must be present; a content with a back-office id but no id still yields null.
        return if (restartId != null && backOfficeId != null) RestartContent(restartId, backOfficeId) else null
    }
    
    /**
     * Returns the first channel's large picture URL, not a name, and an empty string when there
     * are no channels.
     */
    fun getFirstChannelName(): String = mChannels?.channels?.firstOrNull()?.pictureUrlLarge ?: ""
    /**
     * Returns the first title's poster URL, or an empty string; toPlayerItem sends it as the
     * category.
     */
    fun getFirstTitleName(): String = titles?.titles?.firstOrNull()?.posterUrl ?: ""
    val firstTitle: Title? get() = titles?.titles?.firstOrNull()
    val languageLabel: String
        get() {
            val originalLangauges = originalLanguage?.value
            val dubbedLanguages = dubbedLanguage?.dubbedLanguage
            
            // The containsAll check runs only when both lists exist; an empty dubbed list always
            // passes it and falls through to the VF/VO choice.
            if (originalLangauges != null && dubbedLanguages != null) {
                // Originals [fr] with dubbed [nl] give "VM"; originals [fr] with dubbed [fr] fall
                // through and give "VF".
                if (!originalLangauges.containsAll(dubbedLanguages)) {
                    // If VM is indecated we should immediately return the VM
                    return "VM"
                }
            } else if (dubbedLanguages?.isNotEmpty() == true) {
                // With no original languages, any non-empty dubbed list means "VM".
                return "VM"
            }
            
            // The first original language decides between VF and VO
            val language = originalLangauges?.firstOrNull()?.lowercase(Locale.getDefault())
            // A null language makes equals false, so missing originals give "VO"; "FR" becomes
            // "fr" and gives "VF".
            return if (language.equals("fr")) {
                "VF"
            } else {
                "VO"
            }
        }
    
    val firstTitleCode: String? get() = firstTitle?.seriesTitle
    
    /**
     * The percentage of the airing window already elapsed, or 0 outside it.
     */
    val watchProgress: Int
        get() = when {
            
            // No dates, or the event is not airing now
            availabilityStart == null || availabilityEnd == null || !TvDates.overlaps(
                start = availabilityStart,
                end = availabilityEnd
            ) -> 0
            
            else -> {
                val endTime = availabilityEnd!!
                // With a start of 1000 ms, an end of 5000 ms and now at 2000 ms: 1 - 3000/4000 =
                // 0.25, which gives 25.
                val startTime = availabilityStart!!
                
                // The event is airling still.
                ((1F - (endTime.time.toFloat() - TvDates.currentTimeMillis()) / (endTime.time - startTime.time)) * 100).toInt()
            }
        }
    
    /**
     * The result is false when the channel list is null or empty, because any finds no match.
     */
    fun hasFlaggedChannel(): Boolean = mChannels?.channels?.any { c -> c.hasSubscribedProduct() } ?: false
    
    fun isLiveInBelgium(): Boolean {
        // The zone only sets how the DateTime is shown; isAfterNow compares instants, so the zone
        // doesn't change the result. Joda reads a null end as the current instant, which is not
        // after now.
        val utcTime = org.joda.time.DateTime(availabilityEnd, DateTimeZone.forID("Europe/Brussels"))
        return utcTime.isAfterNow
            && hasFlaggedChannel()
    }
    
    /**
     * The same end-time test as isLiveInBelgium, without requiring a subscribed channel.
     */
    fun isEndAfterNowInBelgium(): Boolean {
        val utcTime = org.joda.time.DateTime(availabilityEnd, DateTimeZone.forID("Europe/Brussels"))
        return utcTime.isAfterNow
    }
    
    /**
     * The result is false when there is no first title.
     */
    fun isFirstTitleFlagged(): Boolean = firstTitle?.hasSeries() == true
    
    ///////////
    // MAPPING
    ///////////
    
    fun toPlayerItem(): EpgEvent = EpgEvent(
        id = id,
        subtitle = firstTitleCode,
        category = getFirstTitleName(),
        startDate = availabilityStart,
        endDate = availabilityEnd,
        rating = isRecorded,
        restricted = onReminders,
        duration = titles?.titles?.getOrNull(0)?.minimumAge?.type?.toIntOrNull() ?: 0,
        credits = buildRestartOrSoftLinkInfo()
            ?.takeIf { info -> TvDates.daysUntil(info.availabilityEnd) >= 0 }
            ?.let { info ->
                KeyValue(
                    key =  info.contentId,
                    unused = info.backOfficeId,
                    value = (info as? SoftLinkItem)?.softLinkId
                )
            },
        synopsis = ArtworkHelper.getImageUrl(
            images = titles?.titles?.getOrNull(0)?.pictures?.pictures,
            genres = titles?.titles?.getOrNull(0)?.genres?.genre,
            type = ArtworkType.LANDSCAPE0
        )
    )

    fun toVideoContent(): VideoContent {
        // The last channel supplies both the video id (empty when absent) and the player channel;
        // the channel number prefers the personal number over the logical one.
        val channel = mChannels?.channels?.lastOrNull()
        // The cwIdentifier keeps only the text after the first "imi:" and adds the prefix back:
        // "imi:abc" gives "imi:abc", "imi:a:imi:b" gives "imi:a:", and ids without the prefix give
        // null. Unnamed arguments are positional and depend on VideoContent's parameter order.
        return VideoContent(
            videoType = VideoType.LINEAR,
            id = channel?.channelId ?: "",
            restartContent = findRestartContent(),
            contentIdentifier = id,
            cwIdentifier = id?.takeIf { b -> b.startsWith("imi:") }?.let { "imi:${it.split("imi:")[1]}" },
            null,
            title = firstTitle?.name,
            shortSynopsis = firstTitle?.shortSynopsis,
            longSynopsis = firstTitle?.longSynopsis,
            minimumAge = firstTitle?.minimumAge?.type?.toIntOrNull() ?: 0,
            picture = ArtworkHelper.getImageUrl(
                images = firstTitle?.pictures?.pictures,
                genres = firstTitle?.genreList,
                type = ArtworkType.LANDSCAPE0
            ),
            0,
            genre = firstTitle?.genreList?.lastOrNull()?.value ?: "",
            startDate = availabilityStart,
            endDate = availabilityEnd,
            duration = durationInSeconds ?: 0,
            null,
            null,
            channel = be.talrovex.player.model.Channel(
                channel?.channelId,
                channel?.channelName ?: "",
                (channel?.personalChannelNumber ?: channel?.logicalChannelNumber)?.toString() ?: "",
                channel?.onFavorites ?: false,
                channel?.isAdult ?: false,
                channel?.blocked ?: false,
                channel?.pictureUrlLarge,
                channel?.pictureUrlSmall,
            ),
            null,
            null,
            metadata = with(EpisodeLabels) { this@Event.labelFor() },
            null,
            null,
            null
        )
    }
    
    /**
     * The cwId follows the same "imi:" rule as toVideoContent but falls back to an empty string,
     * and the playback info is not filtered by its end date as it is in toPlayerItem.
     */
    fun toEventItem(): ProgramItem = ProgramItem(
        scId = id,
        cwId = id?.takeIf { b -> b.startsWith("imi:") }?.let { "imi:${it.split("imi:")[1]}" } ?: "",
        isRecorded = isRecorded,
        titles = titles?.titles,
        playbackInfo = buildRestartOrSoftLinkInfo(),
        availabilityStart = TvDates.formatIso(date = availabilityStart),
        availabilityEnd = TvDates.formatIso(date = availabilityEnd),
        contentType = ItemsResponse.ContentType.VIDEO_PROGRAM.value
    )

    /**
     * Prints every constructor property, private ones included; a new property appears here only
     * if it is added by hand.
     */
    override fun toString(): String =
        "Event(id=$id, availabilityStart=$availabilityStart, availabilityEnd=$availabilityEnd" +
            ", isRecorded=$isRecorded, onReminders=$onReminders, durationInSeconds=" +
            "$durationInSeconds, titles=$titles, originalLanguage=$originalLanguage" +
            ", dubbedLanguage=$dubbedLanguage, softLinks=$softLinks, mChannels=$mChannels)"
}
