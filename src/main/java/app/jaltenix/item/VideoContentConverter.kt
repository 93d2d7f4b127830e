/*
 * Builds a ProgramItem from a JaltenixItem. IsGiftedCheck decides the gift state, and both catchup
 * providers use that state to pick the product whose availability dates they parse.
 * CatchupProvider prefers soft-link playback from IngestedCatchupProvider and falls back to the
 * time-shifted channel from RecordedCatchupProvider. One IsGiftedCheck is shared and called
 * several times per conversion. Its fallback branch marks matching products with isGift = true, so
 * once any id has matched, later calls take the flag branch instead.
 */
package app.jaltenix.item

import app.artwork.util.TvDates
import app.card.model.ProgramItem
import app.card.model.PlayableItem
import app.card.model.PlayableItem.ChannelItem
import app.card.model.PlayableItem.SoftLinkItem

fun JaltenixItem.toVideoContent(): ProgramItem {
    // The same check instance feeds both providers and the isGift assignment at the end.
    val isGifted = IsGiftedCheck(this)
    val ingested = IngestedCatchupProvider(this, isGifted)
    val recorded = RecordedCatchupProvider(this, isGifted)
    val catchup = CatchupProvider(ingested, recorded)

    // isAvailable falls back to false when null, and playbackInfo is whatever the catchup chain
    // yields, possibly null.
    return ProgramItem(
        scId = id,
        cwId = cwId,
        seriesCollection = seriesCollection?.series,
        genres = genres?.genre,
        contents = contents?.contents,
        previewContents = previewContents?.contents,
        isPreview = isPreview,
        isFeature = isFeature,
        rawIsAdult = isAdult,
        rawName = name,
        rawShortSynopsis = shortSynopsis,
        rawLongSynopsis = longSynopsis,
        directors = directors?.director,
        actors = actors?.actor,
        productionDate = productionDate,
        durationInSeconds = durationInSeconds,
        pictures = pictures?.pictures,
        rawMinimumAge = minimumAge,
        isViewableOnCpe = isViewableOnCpe,
        bookmark = personalBookmark,
        onWishList = onWishList,
        originalLanguages = originalLanguages?.value,
        episodeName = episodeName,
        contentProvider = contentProvider,
        isPersonallyViewedCompletely = isPersonallyViewedCompletely,
        playbackInfo = catchup.invoke(),
        channels = channels?.channels,
        isAvailable = isAvailable ?: false
    ).apply {
        // isGift is set after construction rather than passed to the constructor.
        isGift = isGifted.isGifted()
    }
}

private class IsGiftedCheck(private val item: JaltenixItem) {
    fun isGifted(): Boolean {
        // With no contents, the item is never treated as gifted.
        val contents = item.contents?.contents ?: return false

        // Null product ids become empty strings in this set.
        val parentIds = contents.flatMap { content ->
            content.products?.products?.map { it.id.orEmpty() } ?: emptyList()
        }.toSet()

        // 最好的情況， product 自己會包 isGift
        return if (contents.any { content ->
                content.products?.products?.any { it.isGift != null } == true
            }
        ) {
            // Only the first content that has a flagged product counts. For example, if content A
            // holds a product with isGift=false and content B holds one with isGift=true, A is
            // chosen and the result is false.
            contents
                .firstOrNull { content -> content.products?.products?.any { it.isGift != null } == true }
                ?.products?.products?.any { it.isGift == true } == true
        } else {
            // 退而求其次，比較 id
            contents.forEach { content ->
                content.products?.products?.forEach { product ->
                    product.id?.let { id ->
                        if (item.gifts?.contains(id) == true) {
                            // This mutates the shared product objects, which changes the branch
                            // taken on the next call.
                            product.isGift = true
                        }
                    }
                }
            }
            // True when at least one id in gifts equals a product id. Null gifts give a size of 0,
            // so the result is false.
            item.gifts?.intersect(parentIds)?.size ?: 0 >= 1
        }
    }
}

private class IngestedCatchupProvider(
    private val item: JaltenixItem,
    private val isGifted: IsGiftedCheck
) {
    operator fun invoke(): SoftLinkItem? {
        // Playback needs a first soft link that has an id; otherwise this provider yields null.
        val softLink = item.softLinks?.softLink?.firstOrNull() ?: return null
        val mediaId = softLink.id ?: return null

        // The product comes from the first content only. The content id on the next line comes
        // from the first viewable content, which can be a different one.
        val product = item.contents?.contents?.map { it.selectProduct(isGifted.isGifted()) }?.firstOrNull()
        val contentId = item.contents?.contents?.firstOrNull { it.isViewable }?.id

        return SoftLinkItem(
            contentId = contentId,
            null,
            availabilityStart = TvDates.parseDate(product?.availabilityStart),
            availabilityEnd = TvDates.parseDate(product?.availabilityEnd),
            channelId = item.findFirstMediaUrl(item.contents),
            softLinkId = mediaId
        )
    }
}

private class RecordedCatchupProvider(
    private val item: JaltenixItem,
    private val isGifted: IsGiftedCheck
) {
    operator fun invoke(): ChannelItem? {
        // Only a content flagged isTstv produces a channel item.
        val tstv = item.contents?.contents?.firstOrNull { it.isTstv == true }
            ?: return null
        val product = item.contents?.contents?.map { it.selectProduct(isGifted.isGifted()) }?.firstOrNull()
        // The channel id is taken from the first time-shift event, if any.
        return ChannelItem(
            tstv.id,
            tstv.vodBackOfficeId,
            TvDates.parseDate(product?.availabilityStart),
            TvDates.parseDate(product?.availabilityEnd),
            tstv.tstvEvents?.events?.firstOrNull()?.channelId
        )
    }
}

private class CatchupProvider(
    private val ingested: IngestedCatchupProvider,
    private val recorded: RecordedCatchupProvider
) {
    operator fun invoke(): PlayableItem? {
        // The soft link wins whenever it is available, and the recorded channel is tried only when
        // it is null.
        return ingested.invoke() ?: recorded.invoke()
    }
}
