package app.jaltenix.item

import app.model.Content
import app.card.model.PlayableItem
import app.card.model.PlayableItem.ChannelItem
import app.card.model.PlayableItem.SoftLinkItem
import app.card.model.ProgramItem
import app.artwork.util.TvDates

/**
 * Catch-up source preference: an ingested soft link wins over a recorded channel catch-up, and
 * either may be null.
 */
internal fun JaltenixItem.toVideoProgram(): ProgramItem {

    fun getCatchupFromChannel(content: Content?): ChannelItem? {
        content ?: return null

        // Only the first channel's best product is used for fallback dates, even though every
        // channel is mapped.
        val firstChannelProduct = channels?.channels
            ?.map { it.findBestProduct(false) }
            ?.firstOrNull()

        return ChannelItem(
            programId = content.id,
            programCwId = content.vodBackOfficeId,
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
        // channelId.
        val value = softLinks?.findFirstLinkValue() ?: return null

        return SoftLinkItem(
            null,
            null,
            availabilityStart = TvDates.parseDate(availabilityStart),
            availabilityEnd = TvDates.parseDate(availabilityEnd),
            programCatchupUrl = titles?.titles?.mapNotNull {
                // The first title whose contents yield a media URL supplies the catch-up URL. It
                // stays null if none do.
                findFirstMediaUrl(it.contents)
            }?.firstOrNull(),
            channelId = value
        )
    }

    // Takes the first title holding TSTV content or content with a back-office alias. Titles
    // without such content are skipped.
    fun getRecordedCatchup(): ChannelItem? =
        titles?.titles
            ?.mapNotNull { title ->
                getCatchupFromChannel(
                    title.contents?.contents?.firstOrNull { it.isTstv == true || it.hasVodBackOfficeAlias }
                )
            }
            ?.firstOrNull()

    fun catchupSourceSelector(): PlayableItem? =
        getIngestedCatchup() ?: getRecordedCatchup()


    val program = ProgramItem(
        programId = id,
        programCwId = cwId,
        isAvailable = isAvailable,
        availabilityEnd = availabilityEnd,
        availabilityStart = availabilityStart,
        linearCatchUpDeadlineDuration = null,
        duration = durationInSeconds,
        titles = titles?.titles,
        channels = channels?.channels,
        isHD = isHD,
        is3D = is3D,
        onReminders = onReminders,
        isRecorded = isRecorded,
        contents = contents?.contents,
        originalLanguages = originalLanguages,
        dubbedLanguages = dubbedLanguages,
        contentProvider = contentProvider,
        catchupProvider = catchupSourceSelector()
    )

    return program

}
