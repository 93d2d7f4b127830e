/*
 * Converts a JaltenixItem into a ProgramItem by copying its fields and choosing a catch-up
 * playback source. The local helpers are tried in a fixed order. An ingested soft-link item wins
 * whenever a soft-link value exists. Otherwise the first title whose contents include a TSTV or
 * back-office-alias entry is built into a ChannelItem, and if there is none, playbackInfo stays
 * null.
 */
package app.jaltenix.item

import app.model.Content
import app.card.model.PlayableItem
import app.card.model.PlayableItem.ChannelItem
import app.card.model.PlayableItem.SoftLinkItem
import app.card.model.ProgramItem
import app.artwork.util.TvDates
import be.talrovex.cardrail.model.data.response.ItemsResponse

internal fun JaltenixItem.toVideoProgram(): ProgramItem {

    fun getCatchupFromChannel(content: Content?): ChannelItem? {
        content ?: return null

        // The best product of the first channel only supplies dates the item lacks.
        // findBestProduct runs for every channel, but only the first result is used.
        val firstChannelProduct = channels?.channels
            ?.map { it.findBestProduct(false) }
            ?.firstOrNull()

        // Dates prefer the item's own values. The end date falls back to the content's
        // entitlementEnd and then to the channel product. channelId comes from the first TSTV
        // event, or is null when there are none.
        return ChannelItem(
            contentId = content.id,
            backOfficeId = content.vodBackOfficeId,
            availabilityStart = TvDates.parseDate(
                availabilityStart ?: firstChannelProduct?.availabilityStart
            ),
            availabilityEnd = TvDates.parseDate(
                availabilityEnd ?: content.entitlementEnd ?: firstChannelProduct?.availabilityEnd
            ),
            channelId = content.tstvEvents?.events?.firstOrNull()?.channelId
        )
    }

    fun getIngestedCatchup(): SoftLinkItem? {
        // Without a soft-link value there is no ingested catch-up. The value becomes the item's
        // softLinkId.
        val value = softLinks?.findFirstLinkValue() ?: return null

        return SoftLinkItem(
            null,
            null,
            availabilityStart = TvDates.parseDate(availabilityStart),
            availabilityEnd = TvDates.parseDate(availabilityEnd),
            channelId = titles?.titles?.mapNotNull {
                // channelId takes the first non-null findFirstMediaUrl result, scanning titles in
                // order.
                findFirstMediaUrl(it.contents)
            }?.firstOrNull(),
            softLinkId = value
        )
    }

    // For each title, the first content that is TSTV or has a back-office alias is mapped. Titles
    // without one yield null and are skipped, and the earliest remaining title wins.
    fun getRecordedCatchup(): ChannelItem? =
        titles?.titles
            ?.mapNotNull { title ->
                getCatchupFromChannel(
                    title.contents?.contents?.firstOrNull { it.isTstv == true || it.hasVodBackOfficeAlias() }
                )
            }
            ?.firstOrNull()

    fun catchupSourceSelector(): PlayableItem? =
        getIngestedCatchup() ?: getRecordedCatchup()


    val program = ProgramItem(
        scId = id,
        cwId = cwId,
        isAvailable = isAvailable ?: false,
        availabilityEnd = availabilityEnd,
        availabilityStart = availabilityStart,
        aspectRatio = null,
        durationInSeconds = durationInSeconds,
        titles = titles?.titles,
        channels = channels?.channels,
        isHD = isHD,
        is3D = is3D,
        onReminders = onReminders,
        isRecorded = isRecorded,
        contents = contents?.contents,
        originalLanguage = originalLanguages,
        dubbedLanguage = dubbedLanguages,
        contentProvider = contentProvider,
        playbackInfo = catchupSourceSelector(),
        contentType = ItemsResponse.ContentType.VIDEO_PROGRAM.value
    )

    return program

}
