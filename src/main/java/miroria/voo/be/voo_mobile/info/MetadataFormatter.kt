/*
 * Turns a card into one line of secondary metadata text with logos inline. createMetadata follows
 * the card's type and flags through a chain of private builders. Each builder ends in a
 * FormatArgs, a string resource id plus its format arguments, and no text is resolved at that
 * stage. formatMetadata later resolves that id against a Context, styles the label before the
 * first colon, and replaces each logo placeholder with an image span or a bold name. Logo images
 * come through loadBitmap, which reads and fills the bitmap cache held on ContentProviderItem, so
 * a cache miss means network I/O, which Android forbids on the main thread.
 */
package miroria.voo.be.voo_mobile.info

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.webkit.URLUtil
import androidx.core.content.ContextCompat

import be.vootvplus.app.R

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import app.artwork.util.TvDates
import app.card.model.Card
import app.card.model.CatchupItem
import app.card.model.DetailedContentItem
import app.card.model.LogoItem
import app.card.model.ProgramItem
import app.card.model.MultiCard
import app.config.RemoteConfigValues
import app.model.ChannelData
import app.model.ContentProviderItem
import miroria.voo.be.voo_mobile.ui.programinfo.FormatArgs
import miroria.voo.be.voo_mobile.text.ResizableImageSpan

import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.Date

/**
 * Keeps no state of its own; the only cache it uses lives on ContentProviderItem.
 */
object MetadataFormatter {
    /**
     * Each constant holds the token that a resolved message may contain. formatMetadata looks for
     * these tokens in declaration order.
     */
    enum class LogoType(val placeholder:String) {
        CHANNEL_LOGO("§channel_logo§"),
        PRODUCT_LOGO("§product_logo§"),
        CONTENT_PROVIDER_LOGO("§content_provider_logo§"),
        SOURCE_LOGO("§source_logo§"),
        VOO_LOGO("§voo_logo§");
    }
    /**
     * A ProgramItem whose isProgram is false takes the subscription chain, one with isProgram true
     * takes the schedule chain, and a MultiCard is unwrapped. Any other card gets a default
     * FormatArgs().
     */
    fun createMetadata(
        additionalData: Card,
        isAuthenticated: Boolean,
        isStbEnabled: Boolean
    ) = when (additionalData) {
        is ProgramItem -> if (!additionalData.isProgram) buildSubscriptionItemMetadata(
            additionalData,
            isAuthenticated,
            isStbEnabled
        )
        else buildProgramItemMetadata(additionalData)
        is MultiCard -> buildCardContainerMetadata(
            additionalData,
            isAuthenticated,
            isStbEnabled
        )
        else -> FormatArgs()
    }

    /**
     * Returns null when there is no message id or no card. channels is only searched by channel
     * id, for items that are not programs.
     */
    fun formatMetadata(
        metadata: FormatArgs,
        content: Card?,
        ctx: Context,
        channels: List<ChannelData>
    ): Spannable? {
        // A container is formatted as its primary card, so the logo lookups below see the concrete
        // item and not the MultiCard.
        if (content is MultiCard) return formatMetadata(
            metadata,
            content.findPrimaryData(),
            ctx,
            channels
        )

        if (metadata.messageId == null) return null;

        if (content == null) return null;

        // The !! relies on the null check above. Arguments are passed as varargs, so a resource
        // with two placeholders takes the two times that buildLiveItemMetadata collected.
        var message = if (metadata.formatArgs.isEmpty()) ctx.getString(metadata.messageId!!) else ctx.getString(metadata.messageId!!, *metadata.formatArgs.toTypedArray())

        // Two trailing spaces are added, so a placeholder is never the last characters of the
        // builder.
        var spannable = SpannableStringBuilder("$message  ")

        // The label before the first colon is shown bold and grey
        if (spannable.contains(": ")) {
            // The span runs from index 0 through the first ":" inclusive, so "Live: 20:00" gets
            // grey bold text only on "Live:".
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.steel)), 0, spannable.indexOf(":") + 1,0)
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.indexOf(":") + 1, 0)
        }

        // Each placeholder becomes its logo image or, without a logo, its name in bold
        LogoType.values().forEach { type ->
            if (spannable.contains(type.placeholder)) {
                // The image is tried first. The name is used only when loadLogo returns null.
                val logo = loadLogo(type, content, channels)
                // Only the first occurrence of each placeholder is handled.
                val tagIndex = spannable.indexOf(type.placeholder)
                if (logo != null) {
                    // The image span covers the placeholder characters, which stay in the text
                    // underneath it.
                    spannable.setSpan(
                        ResizableImageSpan(ctx, logo, 100, 150),
                        tagIndex,
                        tagIndex + type.placeholder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    val name = loadLogoText(type, content, channels)
                    // replace changes the text length, so the next placeholder is found with a new
                    // indexOf rather than a stored offset. An empty name deletes the placeholder
                    // and leaves a zero-length bold span.
                    spannable = spannable.replace(tagIndex, tagIndex + type.placeholder.length, name)
                    spannable.setSpan(StyleSpan(Typeface.BOLD), tagIndex, tagIndex + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }


        return spannable
    }
    /**
     * Starts from the primary card's own metadata. It replaces that with a "multiple ways" message
     * when more than one card in additionalDataList qualifies.
     */
    private fun buildCardContainerMetadata(
        content: MultiCard,
        isAuthenticated: Boolean,
        isStbEnabled: Boolean
    ): FormatArgs {
        // The primary data must be non-null and be a ProgramItem, ProgramItem or MultiCard. Nested
        // containers recurse, and any other type throws.
        val formatArgs = content.findPrimaryData()!!.let { msCard ->
            when (msCard) {
                is ProgramItem -> if (!msCard.isProgram) buildSubscriptionItemMetadata(
                    msCard,
                    isAuthenticated,
                    isStbEnabled
                )
                else buildProgramItemMetadata(msCard)
                else -> buildCardContainerMetadata(msCard as MultiCard, isAuthenticated, isStbEnabled)
            }
        }

        // A card counts when it is fully available, or when it is a non-program item with premium
        // content. Three such cards give "3" as the only format argument.
        val additionalContentCount = content.additionalDataList.filter {
            when {
                it is ProgramItem && it.isFullyAvailable -> true
                it is ProgramItem && !it.isProgram -> it.hasAnyPremiumContent
                else -> false
            }
        }.size

        // With zero or one qualifying card, the primary card's metadata is kept. The live wording
        // is chosen only when the primary card is a program.
        return if (additionalContentCount > 1) {
            FormatArgs(
                if ((content.findPrimaryData() as? ProgramItem)?.isProgram == true) R.string.program_info_secondary_metadata_multiple_ways_live else
                R.string.program_info_secondary_metadata_multiple_ways_rented,
                additionalContentCount.toString()
            )
        } else {
            formatArgs
        }
    }
    /**
     * Covers non-program items. Branches are checked top to bottom and the first match wins, so an
     * item marked as new always gets the free-gift message even if it also has restricted or live
     * content.
     */
    private fun buildSubscriptionItemMetadata(
        content: ProgramItem,
        isAuthenticated: Boolean,
        isStbEnabled: Boolean
    ): FormatArgs {
        return when {
            content.isMarkedAsNew -> buildFreeGiftMetadata(content)

            content.hasAnyRestrictedContent -> buildFreeOrStbMetadata(content, isAuthenticated)

            content.isLiveStream
            && content.hasPlayableTrailerContent -> {
                // Before catch-up formatting, the playback end is overwritten with the parsed
                // relation end of the first content's selected product. The recorded builders
                // later read playbackInfo.availabilityEnd. Without playbackInfo nothing is stored.
                content.apply {
                    playbackInfo?.availabilityEnd =
                        TvDates.parseDate(
                            contents
                                ?.map { it.selectProduct(isMarkedAsNew) }
                                ?.firstOrNull()
                                ?.relationAvailabilityEnd
                        )
                }

                buildCatchupMetadata(content)
            }
            // The trailer-playable branches come first. The same builders run again below without
            // the trailer condition.
            content.hasAnyLiveContent
            && content.hasPlayableTrailerContent ->
            buildTvodOrSubscriptionMetadata(content, isAuthenticated, isStbEnabled)

            content.isLogoVisible
            && content.hasPlayableTrailerContent ->
                buildSubscriptionMetadata(content, isAuthenticated, isStbEnabled)

            content.hasAnyLiveContent ->
                buildTvodOrSubscriptionMetadata(content, isAuthenticated, isStbEnabled)
            content.isLogoVisible ->
                buildSubscriptionMetadata(content, isAuthenticated, isStbEnabled)

            else -> FormatArgs()
        }
    }
    /**
     * The order is on now, then catch-up, then a start in the future. A null result from
     * parsedIsAfterNow counts as not future.
     */
    private fun buildProgramItemMetadata(programItem: ProgramItem) = when {
        programItem.isWithinAvailabilityWindow -> buildLiveItemMetadata(programItem)
        programItem.isLiveStream -> buildCatchupMetadata(programItem)
        TvDates.parsedIsAfterNow(programItem.availabilityStart) == true -> buildFutureMetadata(programItem)
        else -> FormatArgs()
    }
    /**
     * Entitled items with marked content get the free message. Otherwise the set-top-box message
     * appears only for signed-in users when the companion remote flag is on.
     */
    private fun buildFreeOrStbMetadata(
        content: ProgramItem,
        isAuthenticated: Boolean
    ) = if (content.isEntitled && content.hasAnyMarkedContent)
        FormatArgs(R.string.program_info_secondary_metadata_free_vod)
    else if (isAuthenticated && RemoteConfigValues.isCompanionDeviceEnabled)
        buildStbMetadata()
    else
        FormatArgs()
    /**
     * Both ends are formatted as 24-hour HH:mm, so a 20:00 to 21:30 slot gives the arguments
     * "20:00" and "21:30". Entitlement only picks the resource.
     */
    private fun buildLiveItemMetadata(content: ProgramItem): FormatArgs {
        val availabilityStart =
            TvDates.formatCalendarString(content.availabilityStart, "HH:mm")
        val availabilityEnd =
            TvDates.formatCalendarString(content.availabilityEnd, "HH:mm")

        return if (content.isEntitled)
            FormatArgs(
                R.string.program_info_secondary_metadata_on_now_entitled,
                availabilityStart,
                availabilityEnd
            )
        else
            FormatArgs(
                R.string.program_info_secondary_metadata_on_now_not_entitled,
                availabilityStart,
                availabilityEnd
            )
    }
    /**
     * isRecorded is nullable. Both null and false give the not-ready message, which has no
     * arguments.
     */
    private fun buildCatchupMetadata(
        content: CatchupItem
    ) =
        if (content.isRecorded == true)
            if (content.isIngested)
                buildCatchupIngestedMetadata(content)
            else
                buildAutoRecordedMetadata(content)
        else
            FormatArgs(R.string.program_info_secondary_metadata_catchup_not_ready)
    private fun buildStbMetadata() = FormatArgs(R.string.program_info_secondary_metadata_stb)
    /**
     * The start carries weekday, day and month plus time. The end carries only the time.
     */
    private fun buildFutureMetadata(programItem: ProgramItem): FormatArgs {
        val availabilityStart =
            TvDates.formatCalendarString(programItem.availabilityStart, "E dd MMM, HH:mm")

        val availabilityEnd =
            TvDates.formatCalendarString(programItem.availabilityEnd, "HH:mm")

        return if (programItem.isEntitled)
            FormatArgs(
                R.string.program_info_secondary_metadata_future_entitled,
                availabilityStart,
                availabilityEnd
            )
        else
            FormatArgs(
                R.string.program_info_secondary_metadata_future_not_entitled,
                availabilityStart,
                availabilityEnd
            )
    }
    private fun buildTvodNotEntitledMetadata(
    ) = FormatArgs(
        R.string.program_info_secondary_metadata_tvod_not_entitled
    )
    /**
     * Playable content with marked content reaches the rental countdown, and playable content
     * without it gets the set-top-box message. Subscription handling applies only when the logo is
     * visible. Every other case gets the not-entitled rental message.
     */
    private fun buildTvodOrSubscriptionMetadata(
        content: ProgramItem,
        isAuthenticated: Boolean,
        isStbEnabled: Boolean
    ) = when {
        content.hasPlayableTrailerContent
        && content.hasAnyMarkedContent -> buildTvodMetadata(content)
        content.hasPlayableTrailerContent ->
            buildStbMetadata()
        content.isLogoVisible ->
            buildSubscriptionMetadata(content, isAuthenticated, isStbEnabled)
        isStbEnabled
        && content.hasAnyMarkedContent ->
            buildTvodNotEntitledMetadata()
        else ->
            buildTvodNotEntitledMetadata()
    }
    /**
     * Compares the availability end, minus a grace period taken from remote config, with the
     * current time.
     */
    private fun buildTvodMetadata(
        content: ProgramItem
    ): FormatArgs {
        // The grace period is in seconds; it is multiplied by 1000 below to get milliseconds.
        val removePadding = RemoteConfigValues.rentalGracePeriod
        // firstContentUrl is parsed as a date. If it does not parse, the method falls through to
        // an empty FormatArgs.
        val availableUntil = TvDates.parseDate(content.firstContentUrl)

        if (availableUntil != null) {
            val now = Date()
            // End of availability minus the rental grace period (seconds)
            val availableUntilWithPadding = Date(availableUntil.time - (removePadding * 1000))

            // Example: with a 3600 s grace period and 1 h 30 min left, the padded end is 30 min in
            // the past. This branch then formats the remaining 5,400,000 ms, wrapped in a Date,
            // with HH:mm.
            return if (availableUntilWithPadding.time <= now.time) {
                FormatArgs(
                    R.string.program_info_secondary_metadata_tvod_entitled_lt_rgp,
                    TvDates.formatWithPattern(
                        Date(availableUntil.time - now.time),
                        "HH:mm"
                    )
                )
            } else {
                // Outside the grace period, the padded end is shown, not the real end.
                FormatArgs(
                    R.string.program_info_secondary_metadata_tvod_entitled_gte_rgp,
                    TvDates.formatWithPattern(availableUntilWithPadding, "E dd MMM, HH:mm")
                )
            }
        } else
            return FormatArgs()
    }
    /**
     * Same order as buildTvodOrSubscriptionMetadata for the first two branches. After those,
     * marked content with the set-top-box flag gets the not-entitled day message, and signed-in
     * users with the companion flag get the set-top-box message.
     */
    private fun buildSubscriptionMetadata(
        content: ProgramItem,
        isAuthenticated: Boolean,
        isStbEnabled: Boolean
    ) = when {
        content.hasPlayableTrailerContent
        && content.hasAnyMarkedContent -> buildSubscriptionEntitledMetadata(content)

        content.hasPlayableTrailerContent ->
            buildStbMetadata()
        isStbEnabled
        && content.hasAnyMarkedContent ->
            buildSubscriptionNotEntitledMetadata(content)
        isAuthenticated && RemoteConfigValues.isCompanionDeviceEnabled ->
            buildStbMetadata()
        else ->
            buildSubscriptionNotEntitledMetadata(content)
    }
    private fun buildSubscriptionEntitledMetadata(
        trailer: ProgramItem
    ): FormatArgs {
        // firstVariantRank serves as a day count. null becomes -1, which gives a default
        // FormatArgs and no argument.
        val availableFrom = trailer.firstVariantRank ?: -1

        val metadata = pickDaysMetadata(
            availableFrom,
            R.string.program_info_secondary_metadata_subscription_entitled_today,
            R.string.program_info_secondary_metadata_subscription_entitled_lte7,
            R.string.program_info_secondary_metadata_subscription_entitled_gt7
        )

        // firstVariantName is passed as the ISO date, which is used only when the count is above
        // 7.
        appendDayArgument(
            metadata,
            trailer.firstVariantName,
            availableFrom
        )

        return metadata
    }
    private fun buildSubscriptionNotEntitledMetadata(
        trailer: ProgramItem
    ): FormatArgs {
        val availableFrom = trailer.firstVariantRank ?: -1

        val metadata = pickDaysMetadata(
            availableFrom,
            R.string.program_info_secondary_metadata_subscription_not_entitled_today,
            R.string.program_info_secondary_metadata_subscription_not_entitled_lte7,
            R.string.program_info_secondary_metadata_subscription_not_entitled_gt7
        )

        // With null as the date, a count above 7 adds no argument.
        appendDayArgument(
            metadata,
            null,
            availableFrom
        )

        return metadata
    }
    /**
     * Maps a day count to one of three resources. Examples: -1 gives FormatArgs(), 0 or 1 gives
     * today, 5 gives within 7 days, and 10 gives after 7 days.
     */
    private fun pickDaysMetadata(
        availableFrom: Int?,
        todayMessageId: Int,
        within7daysMessageId: Int,
        after7daysMessageId: Int
    ): FormatArgs {
        if (availableFrom != null)
            return when {
                availableFrom < 0 -> FormatArgs()
                availableFrom <= 1 -> FormatArgs(todayMessageId)
                availableFrom <= 7 -> FormatArgs(within7daysMessageId)
                availableFrom > 7 -> FormatArgs(after7daysMessageId)
                else -> FormatArgs()
            }
        else
            return FormatArgs()
    }
    private fun buildAutoRecordedMetadata(
        content: CatchupItem
    ): FormatArgs {
        // availabilityStatus is used as the day count. Missing playbackInfo gives -1, so the
        // metadata has no id and no argument.
        val catchupStatus = content.playbackInfo?.availabilityStatus ?: -1
        val metadata = pickDaysMetadata(
            catchupStatus,
            R.string.program_info_secondary_metadata_catchup_auto_recorded_today,
            R.string.program_info_secondary_metadata_catchup_auto_recorded_lte7,
            R.string.program_info_secondary_metadata_catchup_auto_recorded_gt7
        )

        // The end date is turned into an ISO UTC string so that appendDayArgument can parse it
        // back for counts above 7.
        appendDayArgument(
            metadata,
            TvDates.formatIsoUtc(content.playbackInfo?.availabilityEnd),
            catchupStatus
        )

        return metadata
    }
    private fun buildCatchupIngestedMetadata(
        content: CatchupItem
    ): FormatArgs {
        // Same day-count logic as buildAutoRecordedMetadata; only the resource ids differ.
        val catchupStatus = content.playbackInfo?.availabilityStatus ?: -1
        val metadata = pickDaysMetadata(
            catchupStatus,
            R.string.program_info_secondary_metadata_catchup_ingested_today,
            R.string.program_info_secondary_metadata_catchup_ingested_lte7,
            R.string.program_info_secondary_metadata_catchup_ingested_gt7
        )

        appendDayArgument(
            metadata,
            TvDates.formatIsoUtc(content.playbackInfo?.availabilityEnd),
            catchupStatus
        )

        return metadata
    }
    private fun buildFreeGiftMetadata(
        content: ProgramItem
    ): FormatArgs {
        // Same rank-as-days rule as the subscription builders, with firstVariantName passed on as
        // the date.
        val freeContent = content.firstVariantRank ?: -1

        val metadata = pickDaysMetadata(
            freeContent,
            R.string.program_info_secondary_metadata_free_gift_today,
            R.string.program_info_secondary_metadata_free_gift_lte7,
            R.string.program_info_secondary_metadata_free_gift_gt7
        )

        appendDayArgument(
            metadata,
            content.firstVariantName,
            freeContent
        )

        return metadata
    }
    // 2 to 7 days: the number of days; more than 7 days: the formatted date
    private fun appendDayArgument(
        metadata: FormatArgs,
        isoDate: String?,
        availableFrom: Int
    ) {
        // Adds to the list that pickDaysMetadata just created. Below 2 nothing is added, so today
        // messages take no argument. 5 adds "5". 10 with a date adds that date parsed as ISO UTC
        // and formatted as weekday, day, month and time.
        when {
            availableFrom < 2 || availableFrom > 7 ->
                if (availableFrom > 7 && isoDate != null)
                    metadata.formatArgs.add(
                        TvDates.formatWithPattern(TvDates.parseIsoUtc(isoDate), "E dd MMM, HH:mm")
                    )
            else ->
                metadata.formatArgs.add(availableFrom.toString())
        }
    }

    /**
     * Any exception while choosing or loading gives null, so formatMetadata falls back to the text
     * name.
     */
    private fun loadLogo(
        logoType: LogoType,
        content: Card?,
        channels: List<ChannelData>
        ): Bitmap? {
            return try {
                when (logoType) {
                LogoType.CHANNEL_LOGO ->
                content.let {
                    // Program items use their channel image URL with height and width query
                    // parameters. Other items match a channel by the firstTstvEventId of their
                    // catch-up content, and only when playbackInfo is set.
                    when (it) {
                        is ProgramItem -> if (it.isProgram)
                            loadBitmap(it.getChannelImage(true) + "?h=120&w=240")
                        else
                            channels.firstOrNull { channel ->
                                it.playbackInfo != null && channel.channelId == it.findCatchupContent()?.firstTstvEventId
                            }?.let { channelItem ->
                                (loadBitmap(channelItem.pictureUrlLarge))
                            }
                        else -> null
                    }
                }
                // For a LogoItem, logoText is treated as an image URL and gets the same size
                // parameters.
                LogoType.PRODUCT_LOGO ->
                    content.let {
                        when (it) {
                            is LogoItem ->
                                loadBitmap(it.logoText + "?h=120&w=240")
                            else -> null
                        }
                    }
                // A DetailedContentItem's rating already carries a bitmap, so nothing is
                // downloaded.
                LogoType.CONTENT_PROVIDER_LOGO ->
                    content.let {
                        when (it) {
                            is DetailedContentItem ->
                                (it.contentRating?.contentProviderBitmap)
                            else -> null
                        }
                    }
                // A ProgramItem uses its content provider logo; any other card uses its channel
                // logo.
                LogoType.SOURCE_LOGO ->
                    loadLogo(
                        if ((content as? ProgramItem)?.isProgram == false) LogoType.CONTENT_PROVIDER_LOGO
                        else LogoType.CHANNEL_LOGO,
                        content,
                        channels
                    )
                // Uses the bitmap stored on the provider matched by a fixed name. No match gives
                // null and leads to the text fallback.
                LogoType.VOO_LOGO ->
                    ContentProviderItem.allContentProviders.firstOrNull {
                        it.name == "VOO"
                    }?.contentProviderBitmap
            }
        } catch (e: Exception) {
            e.message
            null
            }
        }
    /**
     * Text counterpart of loadLogo with the same dispatch on type. It always returns a String,
     * which is empty when nothing applies, so the placeholder is then removed from the text.
     */
    private fun loadLogoText(
        logoType: LogoType,
        content: Card?,
        channels: List<ChannelData>
    ): String {
        return when (logoType) {
            LogoType.CHANNEL_LOGO ->
                content.let {
                    when (it) {
                        is ProgramItem -> if (it.isProgram)
                            it.firstChannelLabel
                        else
                            if (it.playbackInfo != null)
                                // Same channel match as loadLogo; no match gives an empty name.
                                channels.firstOrNull { channel ->
                                    channel.channelId == it.findCatchupContent()?.firstTstvEventId
                                }?.channelName
                                ?: ""
                            else
                                ""
                        else -> ""
                    }
                }
            // The product name is given only when the item reports its logo as visible.
            LogoType.PRODUCT_LOGO ->
                content.let {
                    when (it) {
                        is LogoItem ->
                            if (it.isLogoVisible)
                                (it.logo?.name ?: "")
                            else
                                ""
                        else -> ""
                    }
                }
            LogoType.CONTENT_PROVIDER_LOGO ->
                content.let {
                        when (it) {
                            is ProgramItem ->
                                it.contentProvider ?: ""
                            is ProgramItem ->
                                it.contentProvider ?: ""
                            else -> ""
                        }
                    }
            // Uses the same choice as loadLogo, so the text and image forms point to the same
            // source.
            LogoType.SOURCE_LOGO ->
                loadLogoText(
                    if ((content as? ProgramItem)?.isProgram == false) LogoType.CONTENT_PROVIDER_LOGO
                    else LogoType.CHANNEL_LOGO,
                    content,
                    channels
                )
            // This type always gets this fixed label.
            LogoType.VOO_LOGO -> "Telvio"
        }
    }

    // Downloads the image once and keeps it in the shared logo cache
    private fun loadBitmap(url: String?): Bitmap? {
        var image: Bitmap? = null
        // Only IOException is caught here. Other failures propagate to the catch in loadLogo.
        try {
            // Null and malformed URLs give null. The cache key is the full URL including query
            // parameters, so the same image at another size is a separate entry.
            if (url != null && URLUtil.isValidUrl(url)) {
                if (ContentProviderItem.cachedLogoBitmaps.containsKey(url)) {
                    return ContentProviderItem.cachedLogoBitmaps[url]
                }

                (FirebasePerfUrlConnection.getContent(URL(url)) as InputStream?)?.use {
                    // use closes the stream after decoding. The result is stored under the URL
                    // before it is returned.
                    val result = BitmapFactory.decodeStream(it)
                    ContentProviderItem.cachedLogoBitmaps[url] = result
                    image = result
                }
            }
        } catch (e: IOException) {
            val message = "${e.message}: $url"
            return null
        }
        return image
    }
}
